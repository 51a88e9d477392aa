package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.interfaces.PrineRelFullScreenInterface;
import prinerel.sdk.listener.PrineRelInitializationListener;

import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.core.HyprMXErrors;
import com.hyprmx.android.sdk.placement.Placement;
import com.hyprmx.android.sdk.placement.PlacementListener;

/**
 * Full-screen adapter for the HYPRMX network; one placement per ad space id, stored in mAd1 once
 * an ad is available, serves both interstitial and rewarded video.
 */
public class PrineRelHyprmxFullScreenAdapter extends PrineRelFullScreenInterface {

    public boolean videoCompleted;
    public boolean showStarted;

    /**
     * Not shared across requests, so each load gets its own instance and its own placement
     * listener.
     */
    public PrineRelHyprmxFullScreenAdapter() {
        isSingleton = false;
        isSingletonForIntAndRewardedBoth = false;
    }

    @Override
    public void loadInterstitial() {
        // Loading waits for the HYPRMX init adapter; until init succeeds the request is parked on
        // an init listener and retried, or failed if init reports an error.
        if (
                !PrineRelAdNetworkManager.getInstance()
                        .getInitAdapter("HYPRMX")
                        .isInitAdNetworkCompletedSuccessfully) {
            PrineRelAdNetworkManager.getInstance()
                    .getInitAdapter("HYPRMX")
                    .setInitListener(new PrineRelInitializationListener() {
                        @Override
                        public void onInitialized() {
                            // Re-enters this method, which now passes the init check and goes on
                            // to the placement load.
                            loadInterstitial();
                        }

                        @Override
                        public void onError(String e) {
                            onAmrFail(mBannerResponseItem, "onError() " + e);
                        }
                    });
            return;
        }

        // Setting the listener before loadAd() matters: availability callbacks arrive on this
        // listener, and a listener set afterwards could miss them.
        HyprMX.INSTANCE.getPlacement(mBannerResponseItem.AdSpaceId).setPlacementListener(new PlacementListener() {
            @Override
            public void onAdStarted(final Placement placement) {
            }

            @Override
            public void onAdClosed(final Placement placement, final boolean rewarded) {
                onAmrDismiss();
            }

            @Override
            public void onAdDisplayError(final Placement placement, final HyprMXErrors hyprMXError) {
                // A null error is reported with an empty name instead of throwing.
                onAmrFailToShow(mBannerResponseItem, "onAdDisplayError: " + (hyprMXError == null ? "" : hyprMXError.name()));
            }

            @Override
            public void onAdAvailable(final Placement placement) {
                // The placement is kept only once an ad is available; the show methods cast mAd1
                // to Placement and need this to have run first.
                mAd1 = placement;
                onAmrReady();
            }

            @Override
            public void onAdNotAvailable(final Placement placement) {
                onAmrFail(mBannerResponseItem, "onAdNotAvailable");
            }

            @Override
            public void onAdExpired(final Placement placement) {
                // Defers to the interface's default handling; no adapter callback is raised on
                // expiry.
                PlacementListener.super.onAdExpired(placement);
            }
        }).loadAd();
    }

    @Override
    public void loadVideo() {
        // Same init gating as loadInterstitial, retrying loadVideo once init succeeds.
        if (
                !PrineRelAdNetworkManager.getInstance()
                        .getInitAdapter("HYPRMX")
                        .isInitAdNetworkCompletedSuccessfully) {
            PrineRelAdNetworkManager.getInstance()
                    .getInitAdapter("HYPRMX")
                    .setInitListener(new PrineRelInitializationListener() {
                        @Override
                        public void onInitialized() {
                            loadVideo();
                        }

                        @Override
                        public void onError(String e) {
                            onAmrFail(mBannerResponseItem, "onError: " + e);
                        }
                    });
            return;
        }

        HyprMX.INSTANCE.getPlacement(mBannerResponseItem.AdSpaceId).setPlacementListener(new PlacementListener() {
            @Override
            public void onAdStarted(final Placement placement) {

            }

            @Override
            public void onAdClosed(final Placement placement, final boolean isVideoCompleted) {
                if (isVideoCompleted)
                    onAmrComplete();
                onAmrDismiss();
            }

            @Override
            public void onAdDisplayError(final Placement placement, final HyprMXErrors hyprMXError) {
                // Unlike the interstitial path, the error is dereferenced here without a null
                // check.
                PrineRelLog.e(hyprMXError.toString());
                onAmrFailToShow(mBannerResponseItem, -1, hyprMXError.name());
            }

            @Override
            public void onAdAvailable(final Placement placement) {
                mAd1 = placement;
                onAmrReady();
            }

            @Override
            public void onAdNotAvailable(final Placement placement) {
                onAmrFail(mBannerResponseItem, "onAdNotAvailable");
            }

            @Override
            public void onAdExpired(final Placement placement) {
                PlacementListener.super.onAdExpired(placement);
            }
        }).loadAd();
    }

    @Override
    public void showInterstitial() {
        // Re-checks availability at show time because a loaded ad can stop being available between
        // ready and show.
        if (((Placement) mAd1).isAdAvailable()) {
            ((Placement) mAd1).showAd();
        } else {
            onAmrFailToShow(mBannerResponseItem, "isAdAvailable() false");
        }
    }

    @Override
    public void showVideo() {
        if (((Placement) mAd1).isAdAvailable()) {
            ((Placement) mAd1).showAd();
        } else {
            onAmrFailToShow(mBannerResponseItem, "isAdAvailable() false");
        }
    }

}
