// Stand-in for the ad mediation SDK's interstitial listener (prinerel.sdk.listener; the SDK's core is not in the
// tree): what an app hears about its interstitial, with the network that served it.
package prinerel.sdk.listener;

public interface PrineRelAdListener {
    void onReady(String network, int ecpm);

    void onFail(int errorCode);

    void onDismiss(String network);

    void onComplete(String network);

    void onShown(String network);

    void onClicked(String network);
}
