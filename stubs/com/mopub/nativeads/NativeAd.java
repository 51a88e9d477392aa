// Stand-in for the MoPub SDK's NativeAd (com.mopub.nativeads; not distributed): a loaded native ad with the renderer
// that draws it; a tap on its view is reported as a click, its rendering as an impression.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubAdRenderer<BaseNativeAd> renderer;
    private final BaseNativeAd ad;
    private MoPubNativeEventListener listener;

    @SuppressWarnings("unchecked")
    NativeAd(MoPubAdRenderer<?> renderer, BaseNativeAd ad) {
        this.renderer = (MoPubAdRenderer<BaseNativeAd>) renderer;
        this.ad = ad;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, ad);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
        });
        // Each render reports an impression here; MoPub waits until the view is visible.
        if (listener != null) listener.onImpression(view);
    }

    public void destroy() {
        listener = null;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
