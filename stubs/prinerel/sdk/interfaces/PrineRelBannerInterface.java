// Stand-in for the ad mediation SDK's banner / native adapter base (its core is not in the tree), which the tree's
// PrineRel*BannerAdapter classes extend: load picks the native load when a view binder is set, else the banner
// load; the onAmr* reports go to the view that asked.
package prinerel.sdk.interfaces;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import prinerel.sdk.PrineRelViewBinder;
import prinerel.sdk.base.PrineRelBannerResponseItem;
import prinerel.sdk.listener.PrineRelAdapterListener;

public abstract class PrineRelBannerInterface {
    public Object mAd;
    public PrineRelBannerResponseItem mBannerResponseItem;
    public PrineRelViewBinder mBinder;
    /** Set by load; null once the ad was destroyed, and then reports go nowhere. */
    public PrineRelAdapterListener mInterfaceListener;
    public boolean hasAdIcon;
    public boolean hasAdImage;

    public void load(PrineRelBannerResponseItem item, WeakReference<Activity> activity, PrineRelAdapterListener listener) {
        mBannerResponseItem = item;
        mInterfaceListener = listener;
        if (mBinder != null) loadNative(activity);
        else loadBanner(activity);
    }

    public boolean isActivityRequiredForLoad(Activity activity) {
        return false;
    }

    public boolean loadBanner(WeakReference<Activity> activity) {
        return false;
    }

    public boolean loadNative(WeakReference<Activity> activity) {
        return false;
    }

    public View getBannerAdView(WeakReference<Activity> activity) {
        return null;
    }

    public View getNativeAdView(LayoutInflater inflater, PrineRelViewBinder binder, WeakReference<Activity> activity, ViewGroup parent) {
        return null;
    }

    public void pauseBanner() {
    }

    public void resumeBanner() {
    }

    public void destroyBanner() {
    }

    public void destroyNative() {
    }

    public void addAdChoivesView(View view, PrineRelViewBinder binder) {
    }

    public void removeAdChoicesView(View view, PrineRelViewBinder binder) {
    }

    /** Takes the banner view out of the layout it was put in. */
    public void clearParentView() {
        if (mAd instanceof View && ((View) mAd).getParent() instanceof ViewGroup) {
            ((ViewGroup) ((View) mAd).getParent()).removeView((View) mAd);
        }
    }

    public void onAmrReady() {
        if (mInterfaceListener != null) mInterfaceListener.onAmrReady();
    }

    public void onAmrFail(PrineRelBannerResponseItem item, String message) {
        if (mInterfaceListener != null) mInterfaceListener.onAmrFail(message);
    }

    public void onAmrFail(PrineRelBannerResponseItem item, int code, String message) {
        onAmrFail(item, code + " " + message);
    }

    public void onAmrClick() {
        if (mInterfaceListener != null) mInterfaceListener.onAmrClick();
    }
}
