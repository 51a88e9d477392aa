// Stand-in for the Smaato SOMA SDK's RewardedVideoListener (com.smaato.soma.video; not rebuilt).
package com.smaato.soma.video;

public interface RewardedVideoListener {
    void onReadyToShow();

    void onFailedToLoadAd();

    void onWillShow();

    void onWillOpenLandingPage();

    void onRewardedVideoStarted();

    void onFirstQuartileCompleted();

    void onSecondQuartileCompleted();

    void onThirdQuartileCompleted();

    void onRewardedVideoCompleted();

    void onWillClose();
}
