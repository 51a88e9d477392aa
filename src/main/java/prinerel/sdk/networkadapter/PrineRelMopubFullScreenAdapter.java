/*
 * Adapts MoPub interstitials and rewarded videos to PrineRel's full-screen interface, reporting
 * results through onAmrReady, onAmrFail, onAmrClick, onAmrDismiss and onAmrComplete. Both load
 * paths first check the shared "MOPUB" init adapter. If its SDK setup has not yet succeeded, they
 * register a listener that reruns the same load on success and reports failure on error. An
 * interstitial load builds a new MoPubInterstitial and stores it in mAd1 only when it is ready.
 * Rewarded video goes through MoPub's static rewarded-video calls keyed by the ad space id, so
 * showVideo needs no stored object.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.interfaces.PrineRelFullScreenInterface;
import prinerel.sdk.listener.PrineRelInitializationListener;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.network.Networking;

import java.util.Set;

public class PrineRelMopubFullScreenAdapter extends PrineRelFullScreenInterface {

    public PrineRelMopubFullScreenAdapter() {
        // HTTPS is switched on in the constructor when the configuration asks for it, so it is
        // already set before this adapter issues any request.
        if (PrineRel.getInstance().getConfiguration().useHttps())
            Networking.useHttps(true);

        // These inherited flags mark the adapter as a singleton, but not as one instance shared by
        // interstitial and rewarded formats; the base class decides what that means.
        isSingleton = true;
        isSingletonForIntAndRewardedBoth = false;
    }

    /**
     * Destroys the interstitial and then detaches its listener. A null ad is ignored, and any
     * exception is printed rather than thrown, so a failed cleanup cannot break the caller's load
     * or fail path.
     */
    private void destroyInterstitialInternal(MoPubInterstitial mopubAdView) {
        if (mopubAdView != null) {
            try {
                mopubAdView.destroy();
                mopubAdView.setInterstitialAdListener(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Age is added only when positive; gender 0 adds male and 1 adds female, and any other value
     * adds nothing. For example, age 25 with gender 1 gives "m_age:25,m_gender:f". Age 0 with
     * gender 0 gives ",m_gender:m", with a leading comma. Age 0 with gender 2 gives "", which
     * loadInterstitial then skips.
     */
    private String getMopubKeywords() {
        String mMopubKeywords = "";
        if (PrineRel.getInstance().getAge() > 0) {
            mMopubKeywords = mMopubKeywords + "m_age:" + PrineRel.getInstance().getAge();
        }
        switch (PrineRel.getInstance().getGender()) {
            case 0:
                mMopubKeywords = mMopubKeywords + ",m_gender:m";
                break;
            case 1:
                mMopubKeywords = mMopubKeywords + ",m_gender:f";
                break;
            default:
                break;
        }
        return mMopubKeywords;
    }

    @Override
    public void destroyInterstitial() {
        // mAd1 is assigned only by a ready interstitial load; if it is still null, the helper
        // ignores it.
        destroyInterstitialInternal((MoPubInterstitial) mAd1);
    }

    @Override
    public void loadInterstitial() {
        // check if the ad network is initialized successfully
        if (!PrineRelAdNetworkManager.getInstance().getInitAdapter("MOPUB").isInitAdNetworkCompletedSuccessfully) {
            // The listener is set on the shared init adapter. When that adapter reports success,
            // it calls loadInterstitial again, and the success flag is set before listeners are
            // notified, so this second call passes the check and goes on to load.
            PrineRelAdNetworkManager.getInstance().getInitAdapter("MOPUB").setInitListener(new PrineRelInitializationListener() {
                @Override
                public void onError(String errorMsg) {
                    onAmrFail(mBannerResponseItem, "onError() " + errorMsg);
                }

                @Override
                public void onInitialized() {
                    loadInterstitial();
                }
            });
            return;
        }

        // Each load uses a new interstitial built from the current activity and the ad space id of
        // the current response item.
        final MoPubInterstitial ad = new MoPubInterstitial(PrineRel.getInstance().getActivity(), mBannerResponseItem.AdSpaceId);
        ad.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // The ad is stored in mAd1 only if MoPub reports it ready; otherwise it is
                // destroyed and a failure is sent. showInterstitial casts mAd1 and so relies on an
                // earlier ready load.
                if (ad.isReady()) {
                    mAd1 = ad;
                    onAmrReady();
                } else {
                    destroyInterstitialInternal(ad);
                    onAmrFail(mBannerResponseItem, "onInterstitialLoaded() isReady false");
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                destroyInterstitialInternal(ad);
                // A null error code yields an empty suffix instead of a NullPointerException.
                onAmrFail(mBannerResponseItem, "onInterstitialFailed: " + (errorCode == null ? "" : errorCode.getIntCode()));
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                onAmrClick();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                onAmrDismiss();
            }
        });
        // Keywords are applied only when age or gender produced text.
        String mopubkeywords = getMopubKeywords();
        if (mopubkeywords.length() > 0) {
            ad.setKeywords(mopubkeywords);
        }
        ad.load();
    }

    @Override
    public void loadVideo() {
        // check if the ad network is initialized successfully
        if (!PrineRelAdNetworkManager.getInstance().getInitAdapter("MOPUB").isInitAdNetworkCompletedSuccessfully) {
            PrineRelAdNetworkManager.getInstance().getInitAdapter("MOPUB").setInitListener(new PrineRelInitializationListener() {
                @Override
                public void onError(String errorMsg) {
                    onAmrFail(mBannerResponseItem, "init listener error: " + errorMsg);
                }

                @Override
                public void onInitialized() {
                    loadVideo();
                }
            });
            return;
        }

        MoPub.onCreate(PrineRel.getInstance().getActivity());
        // The rewarded-video listener is set through a static MoPub call, so each loadVideo
        // replaces the previous one. The callbacks ignore adUnitId, so events for any rewarded
        // unit are reported against this adapter's response item.
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {

            @Override
            public void onRewardedVideoStarted(String adUnitId) {

            }

            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                onAmrReady();
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                onAmrComplete();
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                onAmrFail(mBannerResponseItem, "onRewardedVideoLoadFailure: " + (errorCode == null ? "" : errorCode.getIntCode()));
            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {
                onAmrClick();
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                onAmrFail(mBannerResponseItem, "onRewardedVideoPlaybackError: " + (errorCode == null ? "" : errorCode.getIntCode()));
            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                onAmrDismiss();
            }
        });
        // The user id stored by the MoPub init adapter is passed as the fourth RequestParameters
        // argument, with the other three left null. An empty or null id falls back to a plain load
        // by ad space id.
        String userid = PrineRelMopubInitAdapter.getUserId();
        if (userid != null && !userid.equals("")) {
            MoPubRewardedVideoManager.RequestParameters requestParameters = new MoPubRewardedVideoManager.RequestParameters(null, null, null, userid);
            MoPubRewardedVideos.loadRewardedVideo(mBannerResponseItem.AdSpaceId, requestParameters);
        } else {
            MoPubRewardedVideos.loadRewardedVideo(mBannerResponseItem.AdSpaceId);
        }
    }

    @Override
    public void showInterstitial() {
        ((MoPubInterstitial) mAd1).show();
    }

    @Override
    public void showVideo() {
        // Shows by ad space id through the static API; this matches the id used to load.
        MoPubRewardedVideos.showRewardedVideo(mBannerResponseItem.AdSpaceId);
    }

    /**
     * No rewarded-video object is stored in mAd1, so there is nothing here to release.
     */
    @Override
    public void destroyVideo() {

    }

    @Override
    public boolean isSafeForCache() {
        // Reports false for every ad this adapter loads; how that answer is used is up to the
        // caller.
        return false;
    }

}
