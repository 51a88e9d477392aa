// Stand-in for the ad mediation SDK's interstitial (its core is not in the tree). A load asks the full-screen
// adapter of each configured network that serves interstitials, in waterfall order, until one is ready; showing it
// reports shown, and the adapter's dismissed, completed and clicked reach the app's listener.
package prinerel.sdk;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.interfaces.PrineRelFullScreenInterface;
import prinerel.sdk.listener.PrineRelAdListener;
import prinerel.sdk.listener.PrineRelAdapterListener;

public class PrineRelInterstitial implements PrineRelAdapterListener {
    public static final int NO_FILL = 400;
    public static final int SHOW_FAILED = 401;

    private final String zoneId;
    private final PrineRelAdListener listener;
    private List<String> networks = Collections.emptyList();
    private int next;
    private String network;
    private PrineRelFullScreenInterface adapter;
    private boolean loaded;
    private boolean autoShow;
    private boolean failedToShow;

    /** The adapters load and show on the configuration's activity (PrineRel.getConfiguration().setActivity). */
    public PrineRelInterstitial(Activity activity, String zoneId, PrineRelAdListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** Loads anew; with autoShow the ad is shown once ready. */
    public void refreshAd(boolean autoShow) {
        destroy();
        this.autoShow = autoShow;
        networks = PrineRelAdNetworkManager.getInstance().getNetworks("fullscreen_banner");
        next = 0;
        loadNext();
    }

    private void loadNext() {
        if (next >= networks.size()) {
            adapter = null;
            listener.onFail(NO_FILL);
            return;
        }
        network = networks.get(next++);
        adapter = (PrineRelFullScreenInterface) PrineRelAdNetworkManager.getInstance().createAdapter(network, "FullScreenAdapter");
        if (adapter == null) {
            loadNext();
            return;
        }
        adapter.mBannerResponseItem = PrineRel.getInstance().getConfiguration().getResponseItem(network, zoneId);
        adapter.mListener = this;
        try {
            adapter.loadInterstitial();
        } catch (RuntimeException e) {
            adapter.mListener = null;
            onAmrFail(e.toString());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        failedToShow = false;
        adapter.showInterstitial();
        if (!failedToShow) listener.onShown(network);
    }

    public void destroy() {
        loaded = false;
        if (adapter != null) {
            adapter.mListener = null;
            if (adapter.mAd1 != null) adapter.destroyInterstitial();
            adapter = null;
        }
    }

    @Override
    public void onAmrReady() {
        loaded = true;
        listener.onReady(network, 0);
        if (autoShow) show();
    }

    @Override
    public void onAmrFail(String message) {
        PrineRelLog.e(network + " interstitial: " + message);
        loadNext();
    }

    @Override
    public void onAmrFailToShow(String message) {
        PrineRelLog.e(network + " interstitial not shown: " + message);
        failedToShow = true;
        listener.onFail(SHOW_FAILED);
    }

    @Override
    public void onAmrDismiss() {
        listener.onDismiss(network);
    }

    @Override
    public void onAmrComplete() {
        listener.onComplete(network);
    }

    @Override
    public void onAmrClick() {
        listener.onClicked(network);
    }
}
