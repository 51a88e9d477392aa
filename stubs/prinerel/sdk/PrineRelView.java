// Stand-in for the ad mediation SDK's banner / native ad view (its core is not in the tree). load asks the banner
// adapter of each configured network that serves the kind (native with a view binder, else banner), in waterfall
// order, until one is ready; its view (the binder's layout filled by the adapter, or the network's banner) goes to
// the listener and stays in getView.
package prinerel.sdk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelAdNetworkManager;
import prinerel.sdk.base.PrineRelConfiguration;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.interfaces.PrineRelBannerInterface;
import prinerel.sdk.listener.PrineRelAdapterListener;
import prinerel.sdk.listener.PrineRelViewListener;

public class PrineRelView implements PrineRelAdapterListener {
    private final Activity activity;
    private final WeakReference<Activity> activityRef;
    private final String zoneId;
    private final PrineRelViewListener listener;
    private final PrineRelViewBinder binder;
    private List<String> networks = Collections.emptyList();
    private int next;
    private String network;
    private PrineRelBannerInterface adapter;
    private View view;

    /** A null binder asks for a banner. */
    public PrineRelView(Activity activity, String zoneId, PrineRelViewListener listener, PrineRelViewBinder binder) {
        this.activity = activity;
        this.activityRef = new WeakReference<>(activity);
        this.zoneId = zoneId;
        this.listener = listener;
        this.binder = binder;
    }

    public void load() {
        destroy();
        networks = PrineRelAdNetworkManager.getInstance().getNetworks(binder != null ? "banner_native" : "banner_banner");
        next = 0;
        loadNext();
    }

    private void loadNext() {
        if (next >= networks.size()) {
            adapter = null;
            listener.onFail(PrineRelInterstitial.NO_FILL);
            return;
        }
        network = networks.get(next++);
        adapter = (PrineRelBannerInterface) PrineRelAdNetworkManager.getInstance().createAdapter(network, "BannerAdapter");
        if (adapter == null) {
            loadNext();
            return;
        }
        if (binder != null) {
            binder.inflater = LayoutInflater.from(activity);
            adapter.mBinder = binder;
        }
        try {
            adapter.load(PrineRel.getInstance().getConfiguration().getResponseItem(network, zoneId), activityRef, this);
        } catch (RuntimeException e) {
            adapter.mInterfaceListener = null;
            onAmrFail(e.toString());
        }
    }

    /** The loaded ad's view; null before it is ready. */
    public View getView() {
        return view;
    }

    public void destroy() {
        view = null;
        if (adapter != null) {
            adapter.mInterfaceListener = null;
            if (adapter.mAd != null) {
                if (binder != null) adapter.destroyNative();
                else adapter.destroyBanner();
            }
            adapter = null;
        }
    }

    @Override
    public void onAmrReady() {
        if (binder != null) {
            view = adapter.getNativeAdView(LayoutInflater.from(activity), binder, activityRef, null);
            adapter.addAdChoivesView(view, binder);
        } else {
            view = adapter.getBannerAdView(activityRef);
        }
        listener.onReady(zoneId, Arrays.asList(PrineRelConfiguration.NETWORKS).indexOf(network), view);
    }

    @Override
    public void onAmrFail(String message) {
        PrineRelLog.e(network + " view: " + message);
        loadNext();
    }

    @Override
    public void onAmrClick() {
        listener.onClick(zoneId);
    }
}
