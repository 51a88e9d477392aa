/*
 * ButtonClickListener calls handleAction only with non-empty action strings.
 */
package jsalert.dialog;

public interface WebViewPresenter {
    void handleAction(String action);
}
