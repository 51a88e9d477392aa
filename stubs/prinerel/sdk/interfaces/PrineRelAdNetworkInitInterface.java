// Stand-in for the ad mediation SDK's network init adapter base (its core is not in the tree), which the tree's
// PrineRel*InitAdapter classes extend: the ad types a network serves, whether it was started and whether its start
// completed, and the loads waiting for that.
package prinerel.sdk.interfaces;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prinerel.sdk.listener.PrineRelInitializationListener;

public abstract class PrineRelAdNetworkInitInterface {
    public final List<String> adTypes;
    public boolean isInitialized;
    public boolean isInitAdNetworkCompletedSuccessfully;
    private final List<PrineRelInitializationListener> initListeners = new ArrayList<>();

    /** Only the ad types are read here; the other declarations are the adapter's own. */
    public PrineRelAdNetworkInitInterface(boolean initRequired, int first, int second, boolean flag, String... adTypes) {
        this.adTypes = Arrays.asList(adTypes);
    }

    public abstract void initialize(Activity activity, String[] ids);

    public abstract String getAdapterVersion();

    public abstract String getMinSdkVersion();

    public void setUserId(String userId) {
    }

    public void setAsInitialized() {
        isInitialized = true;
    }

    /** The listener hears once, when the network's start ends. */
    public void setInitListener(PrineRelInitializationListener listener) {
        initListeners.add(listener);
    }

    public void sendSuccessToInitListeners() {
        for (PrineRelInitializationListener listener : takeInitListeners()) listener.onInitialized();
    }

    public void sendFailToInitListeners() {
        for (PrineRelInitializationListener listener : takeInitListeners()) listener.onError(getClass().getSimpleName() + " init failed");
    }

    private List<PrineRelInitializationListener> takeInitListeners() {
        List<PrineRelInitializationListener> listeners = new ArrayList<>(initListeners);
        initListeners.clear();
        return listeners;
    }
}
