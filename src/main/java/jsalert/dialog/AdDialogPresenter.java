/*
 * JSAlertDialogViewImpl calls onDialogShown right after show() and onDialogDismissed from its
 * dismiss listener.
 */
package jsalert.dialog;

public interface AdDialogPresenter {

    void onDialogShown();
    void onDialogDismissed();

}
