package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.core.HyprMXIf;

import java.util.UUID;

/**
 * Init adapter for HYPRMX; stores the consent status and a persistent user id that HyprMX
 * initialization needs.
 */
public class PrineRelHyprmxInitAdapter extends PrineRelAdNetworkInitInterface {
    public static ConsentStatus consentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN;
    public static UUID userId;

    public PrineRelHyprmxInitAdapter() {
        // Declares support for the fullscreen_banner and fullscreen_video ad types.
        super(true, 1, 15, true, "fullscreen_banner", "fullscreen_video");
    }

    @Override
    public void initialize(Activity activity, String[] ids) {
        // Marked initialized before the async init ends; isInitAdNetworkCompletedSuccessfully is
        // set only when init completes, so load requests still wait for it.
        setAsInitialized();
        // If reading the configuration throws, consentStatus keeps its previous value, initially
        // CONSENT_STATUS_UNKNOWN.
        try {
            if (PrineRel.getInstance().getConfiguration().showPersonalizedAd())
                consentStatus = ConsentStatus.CONSENT_GIVEN;
            else
                consentStatus = ConsentStatus.CONSENT_DECLINED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        HyprMXIf.HyprMXInitializationListener hyprMXInitializationListener = new HyprMXIf.HyprMXInitializationListener() {
            @Override
            public void initializationComplete() {
                isInitAdNetworkCompletedSuccessfully = true;
                sendSuccessToInitListeners();
            }

            @Override
            public void initializationFailed() {
                sendFailToInitListeners();
            }
        };

        // The user id is generated once and kept in private prefs, so HyprMX sees the same id
        // across launches.
        final SharedPreferences sharedPreferences = PrineRel.getInstance().getContext().getSharedPreferences("hyprmx_prefs", Context.MODE_PRIVATE);
        String hyprUserId = sharedPreferences.getString("hyprUserId", null);
        if (hyprUserId == null) {
            hyprUserId = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("hyprUserId", hyprUserId).apply();
        }

        // Only the first id is used; an empty ids array throws here.
        HyprMX.INSTANCE.initialize(PrineRel.getInstance().getActivity().getApplication(), ids[0], hyprUserId, consentStatus, hyprMXInitializationListener);
    }

    @Override
    public String getAdapterVersion() {
        return ".a18";
    }

    @Override
    public String getMinSdkVersion() {
        return "2.1.0";
    }
}
