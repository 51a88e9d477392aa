// Stand-in for the ad mediation SDK's init listener (prinerel.sdk.listener; the SDK's core is not in the tree): how
// the start of the mediation or of one network ended.
package prinerel.sdk.listener;

public interface PrineRelInitializationListener {
    void onInitialized();

    void onError(String message);
}
