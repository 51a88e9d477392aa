// Stand-in for the Smaato SOMA SDK's native ad (com.smaato.soma.internal.nativead.BannerNativeAd; not rebuilt):
// plain texts and no images.
package com.smaato.soma.internal.nativead;

public class BannerNativeAd {
    public String getDefaultTitle() {
        return "Smaato stand-in ad";
    }

    public String getDescriptionText() {
        return "A plain ad with no ad server behind it.";
    }

    public String getClickToActionText() {
        return "Open";
    }

    public String getClickToActionUrl() {
        return "https://www.smaato.com/";
    }

    public String getDefaultIconImageUrl() {
        return null;
    }

    public String getDefaultMainImageUrl() {
        return null;
    }
}
