// Stand-in for the Smaato SOMA SDK's InterstitialAdListener (com.smaato.soma.interstitial; not rebuilt).
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
    void onReadyToShow();

    void onFailedToLoadAd();

    void onWillShow();

    void onWillOpenLandingPage();

    void onWillClose();
}
