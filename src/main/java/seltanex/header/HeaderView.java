package seltanex.header;

import app.mvp.MvpView;

/**
 * Display surface driven by HeaderPresenterImpl; the presenter holds all header state and
 * decisions.
 */
public interface HeaderView extends MvpView<HeaderPresenter> {

    public void hideCountDown();
    public void setCountDown(String timeLeft);

    /**
     * Shows the progress spinner.
     * @param color the color to display
     */
    public void showProgressSpinner(int color);

    /**
     * Hide the progress spinner
     */
    public void hideProgressSpinner();

    /**
     * Show progress spinner
     */
    public void showProgressSpinner();

    /**
     * Change back color of the header.
     * @param color The color of the header.
     */
    public void setBackgroundColor(int color);

    /**
     * Hide count label.
     */
    public void hidePageCount();

    /**
     * Sets the text for the page count label.
     */
    public void setPageCount(int remainingCount, int totalCount);

    /**
     * Sets the state of the page count label.
     */
    public void setPageCountState(int matchedPageCount, int marketPlacementEventTypeValue);

    /**
     * Color is the already parsed int value, not the model's color string.
     */
    public void showCloseButton(int color);
    public void enableCloseButton();
    public void disableCloseButton();

    /**
     * Hide calls are expected to be safe to repeat, since resetHeader issues them all
     * unconditionally.
     */
    public void hideFinishButton();

    public void hideNextButton();

    /**
     * Set title of the header.
     *
     * @param titleText Title.
     */
    public void setTitleText(String titleText);

    /**
     * Shows the `Finish` button.
     *
     * @param text Text appearing on the button.
     * @param textColor Color of the buttons text.
     * @param backgroundColor Color of the background of the button.
     */
    void showFinishButton(String text, int textColor, int backgroundColor, int borderColor, int cornerRadius);

    /**
     * Shows the `Next` button.
     *
     * @param text Text appearing on the button.
     * @param textColor Color of the buttons text.
     * @param backgroundColor Color of the background of the button.
     */
    public void showNextButton(String text, int textColor, int backgroundColor, int borderColor, int cornerRadius);

    /**
     * Set the minimum height for the header.
     * @param height the height
     */
    public void setMinHeight(int height);
}
