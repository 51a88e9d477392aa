/*
 * View contract for the alert dialog, typed to JSAlertDialogPresenter; it adds nothing to MvpView.
 */
package jsalert.dialog;

import app.mvp.MvpView;

public interface JSAlertDialogView extends MvpView<JSAlertDialogPresenter> {}
