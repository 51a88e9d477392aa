/*
 * Builds and shows a non-cancelable AlertDialog with up to three buttons. Each button gets a
 * ButtonClickListener wrapped in a DetachableClickListener. After the dialog is shown, each
 * wrapper is bound to it through clearOnDetach. The dismiss listener clears the dialog field and
 * notifies adDialogPresenter. setPresenter must be called before showDialog, because showDialog,
 * the dismiss listener and the click listeners all read the presenter through getPresenter(),
 * which throws while it is unset.
 */
package jsalert.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.image.cache.DetachableClickListener;

/**
 * Presents a alert dialog.
 */
public final class JSAlertDialogViewImpl implements JSAlertDialogView {
    public JSAlertDialogPresenter presenter;
    /**
     * Holds the current dialog. It is null before the first show and is reset to null on dismiss.
     */
    public AlertDialog alertDialog;

    public void showDialog(Context context, String title,
                           String message, List<String> buttonTexts) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (message == null) {
            Intrinsics.checkNotNullParameter(null, "message");
            throw null;
        }
        if (buttonTexts == null) {
            Intrinsics.checkNotNullParameter(null, "buttonTexts");
            throw null;
        }
        // Counts the buttons seen so far; after the increment it is the 1-based position that
        // becomes the button id.
        int i = 0;
        List clickListeners = new ArrayList();
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // a button press or a programmatic dismiss is the only way to close it.
        alertDialog =
                new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).create();
        for (Object item : buttonTexts) {
            int index = i++;
            // Guards against counter overflow by throwing NullPointerException.
            if (index < 0) {
                throw null;
            }
            String buttonText = (String) item;
            // only the first three buttons are shown, as button ids -1, -2 and -3
            if (i < 4) {
                DetachableClickListener clickListener =
                        new DetachableClickListener(new ButtonClickListener(buttonText, this));
                Intrinsics.checkNotNullExpressionValue(clickListener, "DetachableClickListener.\u2026sed(buttonName)\n        }");
                clickListeners.add(clickListener);

                AlertDialog alertDialog = this.alertDialog;
                if (alertDialog == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The id is -i. For example, the first text goes to -1 (BUTTON_POSITIVE), the
                // second to -2 (BUTTON_NEGATIVE) and the third to -3 (BUTTON_NEUTRAL), so texts
                // beyond the third are never attached.
                alertDialog.setButton(-i, buttonText, clickListener);
            }
        }

        AlertDialog alertDialog = this.alertDialog;
        if (alertDialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface it) {
                // Clearing the field here means it never points at a closed dialog.
                JSAlertDialogViewImpl.this.alertDialog = null;
                ((JSAlertDialogPresenterImpl) getPresenter()).adDialogPresenter.onDialogDismissed();
            }
        });
        AlertDialog dialog = this.alertDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // The click listeners are bound to the dialog only after show().
        dialog.show();
        Iterator iterator = clickListeners.iterator();

        while (iterator.hasNext()) {
            Object listener = iterator.next();
            DetachableClickListener clickListener = (DetachableClickListener) listener;
            // Passes the current field value, which is still the dialog just shown.
            clickListener.clearOnDetach(this.alertDialog);
        }

        JSAlertDialogPresenterImpl presenterImpl = (JSAlertDialogPresenterImpl) this.getPresenter();
        // Notified only after show() has been called, so the shown callback always follows the
        // dialog appearing.
        presenterImpl.adDialogPresenter.onDialogShown();
    }

    /**
     * Throws UninitializedPropertyAccessException if setPresenter has not been called yet.
     */
    public JSAlertDialogPresenter getPresenter() {
        JSAlertDialogPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }

        return presenter;
    }

    @Override
    public void setPresenter(JSAlertDialogPresenter presenter) {
        // Rejects a null presenter, so after this call getPresenter() always succeeds.
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.presenter = presenter;
    }
}
