// Stand-in for the ad mediation SDK's adapter-to-core link (its core is not in the tree): what a network adapter's
// onAmr* calls report to the interstitial or view that asked it to load.
package prinerel.sdk.listener;

public interface PrineRelAdapterListener {
    void onAmrReady();

    void onAmrFail(String message);

    void onAmrClick();

    default void onAmrFailToShow(String message) {
    }

    default void onAmrDismiss() {
    }

    default void onAmrComplete() {
    }
}
