// Stand-in for the Smaato SOMA SDK's native ad loader (com.smaato.soma.nativead.NativeAd; not rebuilt): a load
// answers a plain native ad, or an error as AdSettings.fill says.
package com.smaato.soma.nativead;

import android.content.Context;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdSettings;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.internal.nativead.BannerNativeAd;
import com.smaato.soma.internal.requests.settings.UserSettings;

public class NativeAd implements AdDownloaderInterface {
    private final AdSettings adSettings = new AdSettings();
    private AdListenerInterface listener;

    public NativeAd(Context context) {
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAdListener(AdListenerInterface listener) {
        this.listener = listener;
    }

    public void setUserSettings(UserSettings userSettings) {
    }

    public void asyncLoadNewBanner() {
        ReceivedBannerInterface.answer(this, listener, new BannerNativeAd());
    }
}
