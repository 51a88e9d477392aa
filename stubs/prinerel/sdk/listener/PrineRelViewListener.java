// Stand-in for the ad mediation SDK's banner / native view listener (prinerel.sdk.listener; the SDK's core is not
// in the tree): the loaded view with its zone id and network id (PrineRelConfiguration.NETWORKS index).
package prinerel.sdk.listener;

import android.view.View;

public interface PrineRelViewListener {
    void onReady(String placementId, int networkId, View view);

    void onFail(int errorCode);

    void onClick(String placementId);
}
