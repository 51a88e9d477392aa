// Stand-in for the Smaato SOMA SDK's Interstitial (com.smaato.soma.interstitial; not rebuilt). A load answers ready
// or failed as AdSettings.fill says; showing reports will-show and then will-close, with nothing on screen.
package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdSettings;
import com.smaato.soma.internal.requests.settings.UserSettings;

public class Interstitial {
    private final AdSettings adSettings = new AdSettings();
    private InterstitialAdListener listener;
    private boolean ready;

    public Interstitial(Context context) {
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setUserSettings(UserSettings userSettings) {
    }

    public void asyncLoadNewBanner() {
        AdSettings.answer(() -> {
            ready = true;
            if (listener != null) listener.onReadyToShow();
        }, () -> {
            if (listener != null) listener.onFailedToLoadAd();
        });
    }

    public void show() {
        if (!ready) return;
        ready = false;
        AdSettings.post(() -> {
            if (listener == null) return;
            listener.onWillShow();
            listener.onWillClose();
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
