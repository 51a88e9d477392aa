// Stand-in for the Smaato SOMA SDK's BannerView (com.smaato.soma; not rebuilt): a plain text view; a load answers its
// listeners as AdSettings.fill says.
package com.smaato.soma;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends TextView implements AdDownloaderInterface {
    private final AdSettings adSettings = new AdSettings();
    private final List<AdListenerInterface> listeners = new ArrayList<>();

    public BannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        listeners.add(listener);
    }

    // Scaling, targeting and reloads concern a server's ads; the stand-in has none.
    public void setScalingEnabled(boolean enabled) {
    }

    public void setUserSettings(UserSettings userSettings) {
    }

    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void asyncLoadNewBanner() {
        if (AdSettings.fill) setText("Smaato stand-in banner");
        for (AdListenerInterface listener : listeners) ReceivedBannerInterface.answer(this, listener, null);
    }

    public void destroy() {
        listeners.clear();
    }
}
