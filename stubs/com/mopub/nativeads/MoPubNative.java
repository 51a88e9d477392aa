// Stand-in for the MoPub SDK's MoPubNative (com.mopub.nativeads; not distributed). A request answers a plain text
// ad, drawn by the registered renderer, or no fill as MoPub.fill says.
package com.mopub.nativeads;

import android.content.Context;

import com.mopub.common.MoPub;

public class MoPubNative {
    private MoPubNativeNetworkListener listener;
    private MoPubAdRenderer<?> renderer;

    /**
     * Context and ad unit id are dropped in this stub; MoPub's loader keeps them for its requests.
     */
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer<?> renderer) {
        this.renderer = renderer;
    }

    public void makeRequest(RequestParameters parameters) {
        StaticNativeAd ad = new StaticNativeAd("MoPub stand-in ad", "A plain ad with no ad server behind it.", "Open");
        boolean rendered = renderer != null && renderer.supports(ad);
        MoPub.answer(() -> {
            if (listener == null) return;
            if (rendered) listener.onNativeLoad(new NativeAd(renderer, ad));
            else listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
        }, () -> {
            if (listener != null) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
