/*
 * Handles a click on one alert button. It dismisses the dialog, looks up the button's text in the
 * presenter's buttonActions map and forwards a non-empty action to the web view presenter. The
 * cast assumes the view's presenter is a JSAlertDialogPresenterImpl, and any other presenter type
 * throws ClassCastException.
 */
package jsalert.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final String buttonText;
    public final JSAlertDialogViewImpl view;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        JSAlertDialogPresenter presenter = view.getPresenter();
        String name = buttonText;
        JSAlertDialogPresenterImpl presenterImpl = (JSAlertDialogPresenterImpl) presenter;
        // A null button text throws here, before the map lookup.
        if (name == null) {
            Intrinsics.checkNotNullParameter(null, "name");
            throw null;
        }
        String action = presenterImpl.buttonActions.get(name);
        // A button whose action is missing, null or empty still closes the dialog but triggers
        // nothing.
        if (action != null && action.length() > 0) {
            presenterImpl.webViewPresenter.handleAction(action);
        }
    }

    public ButtonClickListener(String buttonText, JSAlertDialogViewImpl view) {
        this.buttonText = buttonText;
        this.view = view;
    }
}
