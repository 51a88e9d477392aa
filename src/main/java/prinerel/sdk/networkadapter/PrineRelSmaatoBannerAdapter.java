/*
 * Loads and renders Smaato banner and native ads for PrineRel's banner interface. Both load
 * methods build a request from the publisher id in the SMAATO init ids, the response item's ad
 * space id, and user settings from the Smaato init adapter, then load asynchronously. A listener
 * stores the result in mAd and reports ready or failure. mAd holds a BannerView after loadBanner
 * and a BannerNativeAd after loadNative, so destroyBanner and getBannerAdView expect the first and
 * getNativeAdView the second. The native view is inflated from the caller's layout ids and opens
 * the ad's URL on click.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.PrineRelViewBinder;
import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrinerelImageLoader;
import prinerel.sdk.interfaces.PrineRelBannerInterface;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.internal.nativead.BannerNativeAd;
import com.smaato.soma.nativead.NativeAd;

import java.lang.ref.WeakReference;

public class PrineRelSmaatoBannerAdapter extends PrineRelBannerInterface {

    public PrineRelSmaatoBannerAdapter() {
    }

    @Override
    public void destroyBanner() {
        ((BannerView) mAd).destroy();
    }

    @Override
    public View getBannerAdView(WeakReference<Activity> activityRef) {
        // Returns the stored BannerView; it is set only after a non-error response.
        return (View) mAd;
    }

    @Override
    public View getNativeAdView(LayoutInflater layoutInflater, PrineRelViewBinder nativeSettings, WeakReference<Activity> activityRef, ViewGroup parent) {
        // Expects mAd to hold the native ad stored by loadNative.
        final BannerNativeAd ad = (BannerNativeAd) mAd;
        View view = layoutInflater.inflate(nativeSettings.layoutId, parent, false);

        // Icon and cover images are loaded only when their URLs exist, the same tests that set
        // hasAdIcon and hasAdImage in loadNative.
        if (ad.getDefaultIconImageUrl() != null)
            PrinerelImageLoader.getInstance().loadAdIcon(ad.getDefaultIconImageUrl(), nativeSettings.rounded, (ImageView) view.findViewById(nativeSettings.iconImageId));
        if (ad.getDefaultMainImageUrl() != null)
            PrinerelImageLoader.getInstance().loadAdCover(ad.getDefaultMainImageUrl(), nativeSettings.rounded, (ImageView) view.findViewById(nativeSettings.backImageId), (ImageView) view.findViewById(nativeSettings.mainImageId));

        TextView descText = view.findViewById(nativeSettings.textId);
        // The description view is optional in the layout. The title and call-to-action ids are not
        // null-checked, so they must resolve to TextViews in the inflated layout.
        if (descText != null) {
            descText.setText(ad.getDescriptionText());
        }
        TextView titleText = view.findViewById(nativeSettings.titleId);
        titleText.setText(ad.getDefaultTitle());

        TextView callToAction = view.findViewById(nativeSettings.callToActionId);
        callToAction.setText(ad.getClickToActionText());
        callToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported first, then the ad's URL is opened. FLAG_ACTIVITY_NEW_TASK
                // lets startActivity run from a context that may not be an activity.
                onAmrClick();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickToActionUrl()));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PrineRel.getInstance().getContext().startActivity(i);
            }
        });

        return view;
    }

    @Override
    public boolean loadBanner(WeakReference<Activity> activityRef) {
        // Maps zone height to a Smaato size: 90 gives LEADERBOARD, 250 gives MEDIUMRECTANGLE, and
        // any other value, such as 50, keeps DEFAULT.
        AdDimension dimen = AdDimension.DEFAULT;
        if (mBannerResponseItem.ZoneSize == 90) {
            dimen = AdDimension.LEADERBOARD;
        } else if (mBannerResponseItem.ZoneSize == 250) {
            dimen = AdDimension.MEDIUMRECTANGLE;
        }

        final BannerView ad = new BannerView(PrineRel.getInstance().getContext());
        ad.setScalingEnabled(false);
        ad.addAdListener(new AdListenerInterface() {

            @Override
            public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {
                // An ERROR status fails the load; any other status stores the view and reports
                // ready.
                if (receivedBannerInterface.getStatus() == BannerStatus.ERROR) {
                    onAmrFail(mBannerResponseItem, "onReceiveAd status error");
                } else {
                    mAd = ad;
                    onAmrReady();
                }
            }
        });
        // The publisher id and ad space id must be numeric, because Long.parseLong throws
        // NumberFormatException before the request starts.
        ad.getAdSettings().setPublisherId(Long.parseLong(PrineRel.getInstance().getConfiguration().getInitId("SMAATO")[0]));
        ad.getAdSettings().setAdspaceId(Long.parseLong(mBannerResponseItem.AdSpaceId));
        ad.getAdSettings().setAdDimension(dimen);
        ad.setUserSettings(PrineRelSmaatoInitAdapter.getSmaatoUserSettings());
        // Auto reload is off, so each banner is fetched once, only when loadBanner is called.
        ad.setAutoReloadEnabled(false);
        ad.asyncLoadNewBanner();
        // True means only that the request was started; the outcome comes through the listener.
        return true;
    }

    @Override
    public boolean loadNative(WeakReference<Activity> activityRef) {
        final NativeAd ad = new NativeAd(PrineRel.getInstance().getContext());
        ad.setAdListener(new AdListenerInterface() {

            @Override
            public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {
                if (receivedBannerInterface.getStatus() == BannerStatus.ERROR) {
                    onAmrFail(mBannerResponseItem, "banner status error");
                } else {
                    // The native ad object, not the loader, becomes mAd. Its icon and image URLs
                    // set the flags that the caller can read before building the view.
                    mAd = receivedBannerInterface.getNativeAd();

                    hasAdIcon = receivedBannerInterface.getNativeAd().getDefaultIconImageUrl() != null;
                    hasAdImage = receivedBannerInterface.getNativeAd().getDefaultMainImageUrl() != null;

                    onAmrReady();
                }
            }
        });
        ad.getAdSettings().setPublisherId(Long.parseLong(PrineRel.getInstance().getConfiguration().getInitId("SMAATO")[0]));
        ad.getAdSettings().setAdspaceId(Long.parseLong(mBannerResponseItem.AdSpaceId));
        ad.setUserSettings(PrineRelSmaatoInitAdapter.getSmaatoUserSettings());

        ad.asyncLoadNewBanner();
        return true;
    }
}
