// Stand-in for the Smaato SOMA SDK's ReceivedBannerInterface (com.smaato.soma; not rebuilt): a load's status and,
// for a native load, the ad.
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.internal.nativead.BannerNativeAd;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    BannerNativeAd getNativeAd();

    /** Answers a load to the listener on the main thread: the ad when the stand-in fills, else an error. */
    static void answer(AdDownloaderInterface downloader, AdListenerInterface listener, BannerNativeAd nativeAd) {
        boolean fill = AdSettings.fill;
        AdSettings.post(() -> listener.onReceiveAd(downloader, new ReceivedBannerInterface() {
            @Override
            public BannerStatus getStatus() {
                return fill ? BannerStatus.SUCCESS : BannerStatus.ERROR;
            }

            @Override
            public BannerNativeAd getNativeAd() {
                return fill ? nativeAd : null;
            }
        }));
    }
}
