// Stand-in for the Smaato SOMA SDK's RewardedVideo (com.smaato.soma.video; not rebuilt). A load answers ready or
// failed as AdSettings.fill says; showing reports the video played through and closed, with nothing on screen.
package com.smaato.soma.video;

import android.content.Context;

import com.smaato.soma.AdSettings;
import com.smaato.soma.internal.requests.settings.UserSettings;

public class RewardedVideo {
    private final AdSettings adSettings = new AdSettings();
    private RewardedVideoListener listener;
    private boolean ready;

    public RewardedVideo(Context context) {
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void setUserSettings(UserSettings userSettings) {
    }

    /** Nothing is on screen to close. */
    public void disableAutoClose(boolean disable) {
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
            listener.onRewardedVideoStarted();
            listener.onFirstQuartileCompleted();
            listener.onSecondQuartileCompleted();
            listener.onThirdQuartileCompleted();
            listener.onRewardedVideoCompleted();
            listener.onWillClose();
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
