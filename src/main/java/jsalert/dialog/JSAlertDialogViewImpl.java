package jsalert.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;

import kotlin.jvm.internal.Intrinsics;

import app.image.cache.DetachableClickListener;

/**
 * Presents a alert dialog.
 */
@Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010 \n\0\b\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J0\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u0012\u001a\u00020\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u00152\u0006\u0010\u0016\u001a\u00020\u00152\f\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00150\u0018H\u0016R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0096.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0019", d2 = {"Lcom/hyprmx/android/sdk/jsAlertDialog/JSAlertDialogView;",
        "Lcom/hyprmx/android/sdk/jsAlertDialog/JSAlertDialogContract$View;", "()V", "alertDialog",
        "Landroid/app/AlertDialog;", "getAlertDialog", "()Landroid/app/AlertDialog;", "setAlertDialog",
        "(Landroid/app/AlertDialog;)V", "presenter",
        "Lcom/hyprmx/android/sdk/jsAlertDialog/JSAlertDialogContract$Presenter;", "getPresenter",
        "()Lcom/hyprmx/android/sdk/jsAlertDialog/JSAlertDialogContract$Presenter;", "setPresenter",
        "(Lcom/hyprmx/android/sdk/jsAlertDialog/JSAlertDialogContract$Presenter;)V", "dismissDialog", "", "showDialog",
        "context", "Landroid/content/Context;", "title", "", "message", "buttonTexts", "",
        "HyprMX-Mobile-Android-SDK_release"}, mv = {1, 1, 16})
public final class JSAlertDialogViewImpl implements JSAlertDialogView {
    public JSAlertDialogPresenter presenter;
    public AlertDialog alertDialog;

    public void showDialog(Context context, String title,
                           String message, List<String> buttonTexts) {
        if (context == null) {
            Intrinsics.a("context");
            throw null;
        }
        if (message == null) {
            Intrinsics.a("message");
            throw null;
        }
        if (buttonTexts == null) {
            Intrinsics.a("buttonTexts");
            throw null;
        }
        int i = 0;
        List clickListeners = new ArrayList();
        alertDialog =
                new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).create();
        for (Object item : buttonTexts) {
            int index = i++;
            if (index < 0) {
                c.i.a.a.b.g.a.c();
                throw null;
            }
            String buttonText = (String) item;
            // only the first three buttons are shown, as button ids -1, -2 and -3
            if (i < 4) {
                DetachableClickListener clickListener =
                        new DetachableClickListener(new ButtonClickListener(buttonText, this));
                Intrinsics.a(clickListener, "DetachableClickListener.\u2026sed(buttonName)\n        }");
                clickListeners.add(clickListener);

                AlertDialog alertDialog = this.alertDialog;
                if (alertDialog == null) {
                    Intrinsics.a();
                    throw null;
                }
                alertDialog.setButton(-i, buttonText, clickListener);
            }
        }

        AlertDialog alertDialog = this.alertDialog;
        if (alertDialog == null) {
            Intrinsics.a();
            throw null;
        }
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface it) {
                JSAlertDialogViewImpl.this.alertDialog = null;
                ((JSAlertDialogPresenterImpl) getPresenter()).adDialogPresenter.onDialogDismissed();
            }
        });
        AlertDialog dialog = this.alertDialog;
        if (dialog == null) {
            Intrinsics.a();
            throw null;
        }

        dialog.show();
        Iterator iterator = clickListeners.iterator();

        while (iterator.hasNext()) {
            Object listener = iterator.next();
            DetachableClickListener clickListener = (DetachableClickListener) listener;
            clickListener.clearOnDetach(this.alertDialog);
        }

        JSAlertDialogPresenterImpl presenterImpl = (JSAlertDialogPresenterImpl) this.getPresenter();
        presenterImpl.adDialogPresenter.onDialogShown();
    }

    public JSAlertDialogPresenter getPresenter() {
        JSAlertDialogPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.b("presenter");
            throw null;
        }

        return presenter;
    }

    @Override
    public void setPresenter(JSAlertDialogPresenter presenter) {
        Intrinsics.b(presenter, "<set-?>");
        this.presenter = presenter;
    }
}
