// Stand-in for the Smaato SOMA SDK's AdListenerInterface (com.smaato.soma; not rebuilt): a banner or native load's
// answer.
package com.smaato.soma;

public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner);
}
