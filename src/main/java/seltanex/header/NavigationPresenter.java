/*
 * Declares handlers for the next, finish and close actions.
 */
package seltanex.header;

public interface NavigationPresenter {
    void onNextClicked();

    void onFinishClicked();

    void onCloseClicked();
}
