package jsalert.dialog;

/**
 * Presenter of the JavaScript alert dialog; the view reaches its implementation, JSAlertDialogPresenterImpl.
 */
public interface JSAlertDialogPresenter {
}
