package prinerel.sdk.networkadapter;

import prinerel.sdk.PrineRelViewBinder;
import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.base.PrineRelLocation;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.interfaces.PrineRelBannerInterface;
import prinerel.sdk.listener.PrineRelInitializationListener;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;
import com.mopub.network.Networking;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

/**
 * MoPub adapter for both banners (MoPubView) and native ads (NativeAd); mAd holds whichever
 * loaded.
 */
public class PrineRelMopubBannerAdapter extends PrineRelBannerInterface {

    public MoPubNative requestedNativeAd;
    public View nativeView;

    public ViewBinder mopubBinder;
    public CustomStaticNativeAdRenderer customRenderer;

    public PrineRelMopubBannerAdapter() {
        // HTTPS is turned on globally for MoPub networking when the configuration asks for it.
        if (PrineRel.getInstance().getConfiguration().useHttps())
            Networking.useHttps(true);
    }

    @Override
    public boolean isActivityRequiredForLoad(Activity activity) {
        return false;
    }

    @Override
    public View getBannerAdView(WeakReference<Activity> activity) {
        return (View) mAd;
    }

    @Override
    public void pauseBanner() {

    }

    @Override
    public void resumeBanner() {

    }

    @Override
    public void destroyBanner() {
        ((MoPubView) mAd).destroy();
        // Destroy the view before detaching it from its parent.
        clearParentView();
    }

    @Override
    public boolean loadBanner(final WeakReference<Activity> activity) {
        // Unlike HYPRMX, after init the retry goes through load(...) with the original listener,
        // and false tells the caller no request was started yet.
        if (
                !PrineRelAdNetworkManager.getInstance()
                        .getInitAdapter("MOPUB")
                        .isInitAdNetworkCompletedSuccessfully) {
            PrineRelAdNetworkManager.getInstance()
                    .getInitAdapter("MOPUB")
                    .setInitListener(new PrineRelInitializationListener() {
                        @Override
                        public void onInitialized() {
                            load(mBannerResponseItem, activity, mInterfaceListener);
                        }

                        @Override
                        public void onError(String e) {
                            onAmrFail(mBannerResponseItem, "onError: " + e);
                        }
                    });
            return false;
        }

        // Built on the application context so the banner holds no reference to an Activity.
        final MoPubView ad = new MoPubView(PrineRel.getInstance().getContext().getApplicationContext());
        ad.setAdUnitId(mBannerResponseItem.AdSpaceId);
        ad.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                // mAd is assigned only on success, so a failed load leaves getBannerAdView with
                // nothing new.
                mAd = ad;
                onAmrReady();
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                if (ad != null) {
                    ad.destroy();
                }

                // Uses -1 when MoPub gives no error code.
                onAmrFail(mBannerResponseItem, moPubErrorCode == null ? -1 : moPubErrorCode.getIntCode(), "onBannerFailed");
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
                onAmrClick();
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {

            }
        });

        if (PrineRelLocation.isStarted() && PrineRelLocation.getInstance().isFound()) {
            ad.setLocation(PrineRelLocation.getInstance().location());
        }

        String keywords = getMopubKeywords();
        if (keywords.length() > 0)
            ad.setKeywords(keywords);

        // Autorefresh is disabled so each banner is one load, with refresh driven by the caller.
        ad.setAutorefreshEnabled(false);
        ad.loadAd();

        return true;
    }

    @Override
    public boolean loadNative(final WeakReference<Activity> activity) {
        // Native rendering needs the view binder's layout ids; without it the load fails at once.
        if (mBinder == null) {
            onAmrFail(mBannerResponseItem, "loadNative: binder null");
            return false;
        }

        if (
                !PrineRelAdNetworkManager.getInstance()
                        .getInitAdapter("MOPUB")
                        .isInitAdNetworkCompletedSuccessfully) {
            PrineRelAdNetworkManager.getInstance()
                    .getInitAdapter("MOPUB")
                    .setInitListener(new PrineRelInitializationListener() {
                        @Override
                        public void onInitialized() {
                            load(mBannerResponseItem, activity, mInterfaceListener);
                        }

                        @Override
                        public void onError(String e) {
                            onAmrFail(mBannerResponseItem, "onError: " + e);
                        }
                    });
            return false;
        }

        // Context preference: the binder's inflater, then the live activity, then the SDK context.
        Context context = mBinder.inflater != null ? mBinder.inflater.getContext() : activity.get() != null ? activity.get() : PrineRel.getInstance().getContext();
        MoPubNative.MoPubNativeNetworkListener listener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        // do nothing
                    }

                    @Override
                    public void onClick(View view) {
                        onAmrClick();
                    }
                });
                // The request object is released once an ad arrives; the loaded NativeAd is now
                // owned through mAd.
                requestedNativeAd = null;
                mAd = nativeAd;
                hasAdIcon = true;
                hasAdImage = true;
                if (mBinder != null) {
                    // The inflater is dropped after load so the adapter holds no inflater context
                    // past this point.
                    mBinder.inflater = null;
                }
                onAmrReady();
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                onFailNativeAd(errorCode);
            }
        };

        MoPubNative mopubNative = new MoPubNative(context, mBannerResponseItem.AdSpaceId, listener);
        requestedNativeAd = mopubNative;

        // Create a native ad settings and pass custom layout id list
        if (mopubBinder == null) {
            // Binder and renderer are built once and reused on later loads, until destroyNative
            // clears them.
            mopubBinder = new ViewBinder.Builder(mBinder.layoutId)
                    .titleId(mBinder.titleId)
                    .textId(mBinder.textId)
                    .iconImageId(mBinder.iconImageId)
                    .mainImageId(mBinder.mainImageId)
                    .callToActionId(mBinder.callToActionId)
                    .privacyInformationIconImageId(mBinder.privacyIconId)
                    .build();
        }

        if (customRenderer == null) {
            customRenderer = new CustomStaticNativeAdRenderer();
        }

        if (customRenderer.mopubNativeRenderer == null) {
            customRenderer.mopubNativeRenderer = new MoPubStaticNativeAdRenderer(mopubBinder);
        }

        // Pass the renderer to moPubNative
        mopubNative.registerAdRenderer(customRenderer);

        // STAR_RATING is requested even though the binder maps no view for it.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.STAR_RATING);

        RequestParameters.Builder builder = new RequestParameters.Builder();
        builder.desiredAssets(desiredAssets);

        if (PrineRelLocation.isStarted() && PrineRelLocation.getInstance().isFound()) {
            builder.location(PrineRelLocation.getInstance().location());
        }

        String keywords = getMopubKeywords();
        if (keywords.length() > 0)
            builder.keywords(keywords);

        mopubNative.makeRequest(builder.build());

        return true;
    }

    @Override
    public void destroyNative() {
        try {
            // Each release is null-guarded and the whole block is in a try, so partial state or a
            // renderer exception still reaches nativeView = null below.
            if (requestedNativeAd != null) {
                requestedNativeAd.destroy();
                requestedNativeAd = null;
            }

            if (mAd != null) {
                ((NativeAd) mAd).setMoPubNativeEventListener(null);
                ((NativeAd) mAd).destroy();
                mAd = null;
            }

            if (mopubBinder != null) {
                mopubBinder = null;
            }

            if (nativeView != null) {
                ViewGroup parent = (ViewGroup) nativeView.getParent();
                if (parent != null) {
                    parent.removeView(nativeView);
                }
            }

            if (customRenderer != null) {
                customRenderer.mopubNativeRenderer = null;
            }

            customRenderer = null;

        } catch (final Exception e) {
            e.printStackTrace();
        }

        nativeView = null;
    }

    @Override
    public void addAdChoivesView(View v, PrineRelViewBinder binder) {
        // Shows the privacy icon from the binder's privacyIconId; a missing view is only logged.
        ImageView imageView = v.findViewById(binder.privacyIconId);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            PrineRelLog.e("You need to set privacyIconId in your PrineRelViewBinder. Please look at the PrineRel docs related to Native Ads.");
        }
    }

    @Override
    public void removeAdChoicesView(View v, PrineRelViewBinder binder) {
        ImageView imageView = v.findViewById(binder.privacyIconId);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        } else {
            PrineRelLog.e("You need to set privacyIconId in your PrineRelViewBinder. Please look at the PrineRel docs related to Native Ads");
        }
    }

    @Override
    public View getNativeAdView(LayoutInflater inflater, PrineRelViewBinder binder, WeakReference<Activity> activity, ViewGroup parentViewGroup) {
        return prepareNativeAd(inflater, parentViewGroup);
    }

    /**
     * Releases the pending request before reporting failure, with -1 when no code is given.
     */
    private void onFailNativeAd(final NativeErrorCode errorCode) {
        if (requestedNativeAd != null) {
            requestedNativeAd.destroy();
            requestedNativeAd = null;
        }

        onAmrFail(mBannerResponseItem, errorCode == null ? -1 : errorCode.getIntCode(), "onNativeFailed");
    }

    private View prepareNativeAd(LayoutInflater layoutInflater, ViewGroup container) {
        AdapterHelper helper;
        ViewBinder viewBinderTemp = new ViewBinder.Builder(0).build();
        // Arguments 0 and 3 are passed to AdapterHelper as they stand; the old nativeView is
        // offered for reuse.
        helper = new AdapterHelper(layoutInflater.getContext(), 0, 3);
        nativeView = helper.getAdView(nativeView, container, (NativeAd) mAd, viewBinderTemp);
        return nativeView;
    }

    /**
     * Wraps MoPubStaticNativeAdRenderer so the inner renderer can be nulled on destroy while the
     * wrapper stays registered; calls before it is set throw.
     */
    public static class CustomStaticNativeAdRenderer implements MoPubAdRenderer<StaticNativeAd> {

        public MoPubStaticNativeAdRenderer mopubNativeRenderer;

        private CustomStaticNativeAdRenderer() {
        }

        @Override
        public View createAdView(Context context, ViewGroup parent) {
            return mopubNativeRenderer.createAdView(context, parent);
        }

        @Override
        public void renderAdView(View view, StaticNativeAd ad) {
            mopubNativeRenderer.renderAdView(view, ad);
        }

        @Override
        public boolean supports(BaseNativeAd nativeAd) {
            return nativeAd instanceof StaticNativeAd;
        }
    }

    /**
     * Builds MoPub keywords, e.g. age 25 and gender 1 give "m_age:25,m_gender:f".
     */
    private String getMopubKeywords() {
        String r = "";
        // Age is added only when positive; with no age and a known gender the result starts with a
        // comma, e.g. ",m_gender:m".
        if (PrineRel.getInstance().getAge() > 0)
            r += "m_age:" + PrineRel.getInstance().getAge();

        // Gender values other than 0 or 1 add nothing.
        switch (PrineRel.getInstance().getGender()) {
            case 0:
                r += ",m_gender:" + "m";
                break;
            case 1:
                r += ",m_gender:" + "f";
                break;
        }

        return r;
    }
}
