/*
 * Presenter contract that adds finishVideo to BasePresenter.
 */
package video.player;

import com.hyprmx.android.sdk.mvp.BasePresenter;

public interface VideoPlayerPresenter extends BasePresenter {
    void finishVideo();
}
