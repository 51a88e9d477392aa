/*
 * Turns PresentDialogData into an alert. It records each named button's action in an ordered map,
 * then asks the view to show the title, message and button names in that order. The constructor
 * registers this presenter with the view, so the view and ButtonClickListener can later reach
 * buttonActions, webViewPresenter and adDialogPresenter through getPresenter(). presentDialog does
 * nothing when the message is null or the button list is null or empty.
 */
package jsalert.dialog;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import api.data.PresentDialogData;
import api.data.PresentDialogData.Button;

/**
 * Generates an alert dialog based on the content provided.
 * Provides handles for button actions.
 *
 * @param jsAlertDialogView Instance of a `JSAlertDialog. `
 * @param webViewPresenter  Required to perform button actions.
 */
public final class JSAlertDialogPresenterImpl implements JSAlertDialogPresenter {
    public final JSAlertDialogView view;
    public final WebViewPresenter webViewPresenter;
    public final AdDialogPresenter adDialogPresenter;
    /**
     * Maps button name to action; insertion order keeps button order, and the map is cleared for
     * each new dialog.
     */
    public final Map<String, String> buttonActions;

    public JSAlertDialogPresenterImpl(JSAlertDialogView jsAlertDialogView, WebViewPresenter webViewPresenter, AdDialogPresenter adDialogPresenter) {
        if (jsAlertDialogView == null) {
            Intrinsics.checkNotNullParameter(null, "jsAlertDialogView");
            throw null;
        }
        if (webViewPresenter == null) {
            Intrinsics.checkNotNullParameter(null, "webViewPresenter");
            throw null;
        }
        if (adDialogPresenter == null) {
            Intrinsics.checkNotNullParameter(null, "adDialogPresenter");
            throw null;
        }
        this.view = jsAlertDialogView;
        this.webViewPresenter = webViewPresenter;
        this.adDialogPresenter = adDialogPresenter;
        this.buttonActions = new LinkedHashMap();
        // This must run before any showDialog call, because the view's getPresenter() throws until
        // a presenter is set.
        this.view.setPresenter(this);
    }

    public void presentDialog(Context context, PresentDialogData presentDialog) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (presentDialog == null) {
            Intrinsics.checkNotNullParameter(null, "presentDialog");
            throw null;
        }
        if (presentDialog.message != null) {
            List<Button> buttons = presentDialog.buttons;
            if (!(buttons == null || buttons.isEmpty())) {
                // The map is cleared only once a usable message and button list are confirmed, so
                // rejected data leaves the previous actions in place.
                this.buttonActions.clear();
                for (Button button : presentDialog.buttons) {
                    String name = button.name;
                    if (name != null) {
                        // With duplicate names the later action wins, but the key keeps its first
                        // position. For example, buttons (OK,a), (Cancel,b), (OK,c) give keys [OK,
                        // Cancel] with OK mapped to c. Buttons with a null name are skipped.
                        this.buttonActions.put(name, button.action);
                    }
                }
                JSAlertDialogView alertView = this.view;
                String title = presentDialog.title;
                String message = presentDialog.message;
                // Takes a snapshot of the keys in insertion order; these keys become the visible
                // button texts.
                List list = kotlin.collections.CollectionsKt.toList(this.buttonActions.keySet());
                // The map can be empty when every button lacks a name, and then no dialog is
                // shown.
                if (!this.buttonActions.isEmpty()) {
                    ((JSAlertDialogViewImpl) alertView).showDialog(context, title, message, list);
                }
            }
        }
    }
}
