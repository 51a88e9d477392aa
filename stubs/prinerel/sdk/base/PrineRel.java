// Stand-in for the ad mediation SDK's entry point (prinerel.sdk.base.PrineRel; its core is not in the tree). init
// keeps the configuration and starts the init adapter of each network it lists, loaded from the tree's
// prinerel.sdk.networkadapter by class name. No ad server is asked: the network SDKs are stand-ins too.
package prinerel.sdk.base;

import android.app.Activity;
import android.content.Context;

import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;
import prinerel.sdk.listener.PrineRelInitializationListener;

public class PrineRel {
    private static final PrineRel INSTANCE = new PrineRel();
    private PrineRelConfiguration configuration;

    public static PrineRel getInstance() {
        return INSTANCE;
    }

    /** A network already started by an earlier init is not started again. */
    public void init(PrineRelConfiguration configuration, PrineRelInitializationListener listener) {
        this.configuration = configuration;
        for (String network : configuration.getNetworks()) {
            PrineRelAdNetworkInitInterface adapter = PrineRelAdNetworkManager.getInstance().getInitAdapter(network);
            if (adapter != null && !adapter.isInitialized) {
                adapter.initialize(configuration.getActivity(), configuration.getInitId(network));
            }
        }
        if (listener != null) listener.onInitialized();
    }

    /** Null until init. */
    public PrineRelConfiguration getConfiguration() {
        return configuration;
    }

    public Activity getActivity() {
        return configuration == null ? null : configuration.getActivity();
    }

    public Context getContext() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    // The app gives no age, gender, age group or user id, so ad targeting stays unset.
    public int getAge() {
        return 0;
    }

    /** 0 male, 1 female, -1 unknown. */
    public int getGender() {
        return -1;
    }

    public boolean isUserChild() {
        return false;
    }

    public String getUserId() {
        return "";
    }
}
