// Stand-in for the ad mediation SDK's adapter registry (its core is not in the tree): makes the tree's network
// adapters by class name (prinerel.sdk.networkadapter.PrineRel<Network><Kind>, e.g. PrineRelMopubInitAdapter) and
// keeps one init adapter per network.
package prinerel.sdk.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

public class PrineRelAdNetworkManager {
    private static final PrineRelAdNetworkManager INSTANCE = new PrineRelAdNetworkManager();
    private final Map<String, PrineRelAdNetworkInitInterface> initAdapters = new HashMap<>();

    public static PrineRelAdNetworkManager getInstance() {
        return INSTANCE;
    }

    /** The network's init adapter, made on first use; null where the network has none. */
    public PrineRelAdNetworkInitInterface getInitAdapter(String network) {
        PrineRelAdNetworkInitInterface adapter = initAdapters.get(network);
        if (adapter == null) {
            adapter = (PrineRelAdNetworkInitInterface) createAdapter(network, "InitAdapter");
            if (adapter != null) initAdapters.put(network, adapter);
        }
        return adapter;
    }

    /** A new adapter of the kind (InitAdapter, FullScreenAdapter, BannerAdapter), or null where there is none. */
    public Object createAdapter(String network, String kind) {
        String name = "prinerel.sdk.networkadapter.PrineRel" + network.charAt(0) + network.substring(1).toLowerCase(Locale.ROOT) + kind;
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            PrineRelLog.e("no adapter " + name + ": " + e);
            return null;
        }
    }

    /** The configured networks whose init adapter declares the ad type, in waterfall order. */
    public List<String> getNetworks(String adType) {
        List<String> networks = new ArrayList<>();
        for (String network : PrineRel.getInstance().getConfiguration().getNetworks()) {
            PrineRelAdNetworkInitInterface adapter = getInitAdapter(network);
            if (adapter != null && adapter.adTypes.contains(adType)) networks.add(network);
        }
        return networks;
    }
}
