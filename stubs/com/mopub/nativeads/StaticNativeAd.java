// Stand-in for the MoPub SDK's StaticNativeAd (com.mopub.nativeads; not distributed): a native ad's texts (the
// stand-in's ads have no images).
package com.mopub.nativeads;

public class StaticNativeAd extends BaseNativeAd {
    private final String title;
    private final String text;
    private final String callToAction;

    public StaticNativeAd(String title, String text, String callToAction) {
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
