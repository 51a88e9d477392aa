// Stand-in for the ad mediation SDK's configuration (its core is not in the tree). The real one comes from the
// mediation's server for the app id; this one lists the networks to mediate, in waterfall order (default: all
// three; a run or test may set which), and gives each network its ids: the app id and the zone id, except Smaato,
// whose ids are numbers and get 0.
package prinerel.sdk.base;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

public class PrineRelConfiguration {
    public static final String[] NETWORKS = {"MOPUB", "SMAATO", "HYPRMX"};

    private Activity activity;
    private final String appId;
    private final List<String> networks;

    private PrineRelConfiguration(Builder builder) {
        activity = builder.activity;
        appId = builder.appId;
        networks = builder.networks;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The activity that ads are loaded and shown on. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public List<String> getNetworks() {
        return networks;
    }

    public String[] getInitId(String network) {
        return new String[]{"SMAATO".equals(network) ? "0" : appId};
    }

    public PrineRelBannerResponseItem getResponseItem(String network, String zoneId) {
        PrineRelBannerResponseItem item = new PrineRelBannerResponseItem();
        item.Network = network;
        item.AdSpaceId = "SMAATO".equals(network) ? "0" : zoneId;
        return item;
    }

    // No consent is gathered for the app: ads are not personalised and no network's consent window is asked for.
    public boolean showPersonalizedAd() {
        return false;
    }

    public boolean isShowConsentWindow(String network) {
        return false;
    }

    public boolean useHttps() {
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private final String appId;
        private List<String> networks = Arrays.asList(NETWORKS);

        public Builder(Activity activity, String appId) {
            this.activity = activity;
            this.appId = appId;
        }

        /** The networks to mediate, in waterfall order, from NETWORKS. */
        public Builder networks(String... networks) {
            this.networks = Arrays.asList(networks);
            return this;
        }

        public PrineRelConfiguration build() {
            return new PrineRelConfiguration(this);
        }
    }
}
