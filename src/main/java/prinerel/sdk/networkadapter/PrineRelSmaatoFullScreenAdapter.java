/*
 * Loads and shows Smaato interstitials and rewarded videos through PrineRel's full-screen
 * interface. Each load builds a new ad from the publisher id in the SMAATO init ids, the response
 * item's ad space id, and the shared user settings, then starts an asynchronous load. The listener
 * stores the ad in mAd1 only once it is ready to show and reports ready, fail, dismiss and, for
 * video, completion. Both formats share mAd1, so show and destroy cast it to the type from the
 * last ready load.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.interfaces.PrineRelFullScreenInterface;

import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;
import com.smaato.soma.video.RewardedVideo;
import com.smaato.soma.video.RewardedVideoListener;

public class PrineRelSmaatoFullScreenAdapter extends PrineRelFullScreenInterface {

    public PrineRelSmaatoFullScreenAdapter() {
    }

    /**
     * Expects mAd1 to hold an Interstitial stored by a ready loadInterstitial.
     */
    @Override
    public void destroyInterstitial() {
        ((Interstitial) mAd1).destroy();
    }

    /**
     * Expects mAd1 to hold a RewardedVideo stored by a ready loadVideo.
     */
    @Override
    public void destroyVideo() {
        ((RewardedVideo) mAd1).destroy();
    }

    @Override
    public void loadInterstitial() {
        // The first SMAATO init id is the publisher id; it and the ad space id must parse as
        // longs, or the load throws before it starts.
        String initValue = PrineRel.getInstance().getConfiguration().getInitId("SMAATO")[0];
        final Interstitial ad = new Interstitial(PrineRel.getInstance().getContext());
        ad.setInterstitialAdListener(new InterstitialAdListener() {

            @Override
            public void onWillShow() {
            }

            @Override
            public void onWillOpenLandingPage() {
            }

            @Override
            public void onWillClose() {
                onAmrDismiss();
            }

            @Override
            public void onReadyToShow() {
                // The ad is kept only when it can be shown, so showInterstitial depends on this
                // callback having run.
                mAd1 = ad;
                onAmrReady();
            }

            @Override
            public void onFailedToLoadAd() {
                onAmrFail(mBannerResponseItem, "onFailedToLoadAd");
            }
        });
        ad.getAdSettings().setPublisherId(Long.parseLong(initValue));
        ad.getAdSettings().setAdspaceId(Long.parseLong(mBannerResponseItem.AdSpaceId));
        ad.setUserSettings(PrineRelSmaatoInitAdapter.getSmaatoUserSettings());
        ad.asyncLoadNewBanner();
    }

    @Override
    public void loadVideo() {
        String initValue = PrineRel.getInstance().getConfiguration().getInitId("SMAATO")[0];
        final RewardedVideo ad = new RewardedVideo(PrineRel.getInstance().getContext());
        ad.setRewardedVideoListener(new RewardedVideoListener() {

            @Override
            public void onWillShow() {
            }

            @Override
            public void onWillOpenLandingPage() {
            }

            @Override
            public void onWillClose() {
                onAmrDismiss();
            }

            @Override
            public void onThirdQuartileCompleted() {

            }

            @Override
            public void onSecondQuartileCompleted() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion is reported on its own, apart from dismissal in onWillClose, so a
                // reward can follow a full view.
                onAmrComplete();
            }

            @Override
            public void onReadyToShow() {
                // As with interstitials, mAd1 is replaced only when the video is ready.
                mAd1 = ad;
                onAmrReady();
            }

            @Override
            public void onFirstQuartileCompleted() {

            }

            @Override
            public void onFailedToLoadAd() {
                onAmrFail(mBannerResponseItem, "onFailedToLoadAd");
            }
        });
        ad.getAdSettings().setPublisherId(Long.parseLong(initValue));
        ad.getAdSettings().setAdspaceId(Long.parseLong(mBannerResponseItem.AdSpaceId));
        ad.setUserSettings(PrineRelSmaatoInitAdapter.getSmaatoUserSettings());
        ad.disableAutoClose(true);
        ad.asyncLoadNewBanner();

    }

    @Override
    public void showInterstitial() {
        ((Interstitial) mAd1).show();
    }

    @Override
    public void showVideo() {
        ((RewardedVideo) mAd1).show();
    }
}
