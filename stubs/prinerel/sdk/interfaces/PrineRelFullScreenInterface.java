// Stand-in for the ad mediation SDK's full-screen adapter base (its core is not in the tree), which the tree's
// PrineRel*FullScreenAdapter classes extend: the ad it loaded (mAd1), its waterfall item, and the onAmr* reports,
// relayed to the interstitial that asked.
package prinerel.sdk.interfaces;

import prinerel.sdk.base.PrineRelBannerResponseItem;
import prinerel.sdk.listener.PrineRelAdapterListener;

public abstract class PrineRelFullScreenInterface {
    public boolean isSingleton;
    public boolean isSingletonForIntAndRewardedBoth;
    public Object mAd1;
    public PrineRelBannerResponseItem mBannerResponseItem;
    /** Set by the mediation; null once the ad was destroyed, and then reports go nowhere. */
    public PrineRelAdapterListener mListener;

    public abstract void loadInterstitial();

    public abstract void loadVideo();

    public abstract void showInterstitial();

    public abstract void showVideo();

    public void destroyInterstitial() {
    }

    public void destroyVideo() {
    }

    public boolean isSafeForCache() {
        return true;
    }

    public void onAmrReady() {
        if (mListener != null) mListener.onAmrReady();
    }

    public void onAmrFail(PrineRelBannerResponseItem item, String message) {
        if (mListener != null) mListener.onAmrFail(message);
    }

    public void onAmrFailToShow(PrineRelBannerResponseItem item, String message) {
        if (mListener != null) mListener.onAmrFailToShow(message);
    }

    public void onAmrFailToShow(PrineRelBannerResponseItem item, int code, String message) {
        onAmrFailToShow(item, code + " " + message);
    }

    public void onAmrDismiss() {
        if (mListener != null) mListener.onAmrDismiss();
    }

    public void onAmrComplete() {
        if (mListener != null) mListener.onAmrComplete();
    }

    public void onAmrClick() {
        if (mListener != null) mListener.onAmrClick();
    }
}
