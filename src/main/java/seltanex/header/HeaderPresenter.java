/*
 * Presenter type for the header; it adds nothing to BasePresenter.
 */
package seltanex.header;

import com.hyprmx.android.sdk.mvp.BasePresenter;

public interface HeaderPresenter extends BasePresenter {}
