// Stand-in for the ad SDK's placement listener (com.hyprmx.android.sdk.placement.PlacementListener), which is not
// served: what a placement tells the mediation adapters.
package com.hyprmx.android.sdk.placement;

import com.hyprmx.android.sdk.core.HyprMXErrors;

public interface PlacementListener {
    void onAdStarted(Placement placement);

    void onAdClosed(Placement placement, boolean rewarded);

    void onAdDisplayError(Placement placement, HyprMXErrors hyprMXError);

    void onAdAvailable(Placement placement);

    void onAdNotAvailable(Placement placement);

    default void onAdExpired(Placement placement) {
    }
}
