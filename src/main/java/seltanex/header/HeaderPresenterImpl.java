/*
 * Configures a header view from HeaderUIModel. At construction it registers itself as the view's
 * presenter, parses the model's colors with JsonUtils.parseColor, shows the close button only when
 * closeButtonVisible is true, and always applies the background color and minimum height.
 * resetHeader returns the view to a bare state by hiding the countdown, finish and next buttons,
 * page count and spinner and clearing the title. The navigation presenter is stored but not called
 * here.
 */
package seltanex.header;

import kotlin.jvm.internal.Intrinsics;

import app.util.JsonUtils;

public final class HeaderPresenterImpl implements HeaderPresenter {
    public final HeaderUIModel headerUIModel;
    public final HeaderView headerView;
    public final boolean closeButtonVisible;
    public final NavigationPresenter navigationPresenter;

    public HeaderPresenterImpl(HeaderUIModel headerUIModel, HeaderView seltaNexHeaderView, boolean closeButtonVisible, NavigationPresenter navigationPresenter) {
        if (headerUIModel == null) {
            Intrinsics.checkNotNullParameter(null, "headerUIModel");
            throw null;
        }
        if (seltaNexHeaderView == null) {
            Intrinsics.checkNotNullParameter(null, "seltaNexHeaderView");
            throw null;
        }
        if (navigationPresenter == null) {
            Intrinsics.checkNotNullParameter(null, "navigationPresenter");
            throw null;
        }
        this.headerUIModel = headerUIModel;
        this.headerView = seltaNexHeaderView;
        this.closeButtonVisible = closeButtonVisible;
        this.navigationPresenter = navigationPresenter;
        // Registering the presenter comes before the view is configured.
        this.headerView.setPresenter(this);
        HeaderView view = this.headerView;
        if (this.closeButtonVisible) {
            view.showCloseButton(JsonUtils.parseColor(this.headerUIModel.closeButtonColor));
        }
        view.setBackgroundColor(JsonUtils.parseColor(this.headerUIModel.backgroundColor));
        view.setMinHeight(this.headerUIModel.minHeight);
    }

    public void resetHeader() {
        this.headerView.hideCountDown();
        this.headerView.hideFinishButton();
        this.headerView.hideNextButton();
        this.headerView.setTitleText("");
        this.headerView.hidePageCount();
        this.headerView.hideProgressSpinner();
        // Shows the close button whatever the value of closeButtonVisible, using the model's
        // current close button color.
        this.headerView.showCloseButton(JsonUtils.parseColor(this.headerUIModel.closeButtonColor));
    }
}
