/*
 * Sets up the MoPub SDK for PrineRel and tells waiting adapters when it is usable. A static block
 * builds the list of supported ad types from the MoPub classes present at runtime and passes it to
 * the base constructor. initialize marks the adapter as initialized, stores the user id, builds an
 * SDK configuration from params[0] with a log level, and starts MoPub. When MoPub finishes,
 * consent is applied, and after a 1.5 second delay on the main thread the success flag is set and
 * init listeners are told. The full-screen adapter waits for that flag.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.base.PrineRelUtil;
import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.network.Networking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrineRelMopubInitAdapter extends PrineRelAdNetworkInitInterface {

    /**
     * Shared static value read by the full-screen adapter through getUserId; setUserId only
     * overwrites it with a non-empty id, so "" means none was given.
     */
    public static String userId = "";
    public static String[] supportedAdTypes = null;

    static {
        // "banner_banner" is always listed, and each other type is listed only if its MoPub class
        // loads. For example, with only MoPubInterstitial present the result is {"banner_banner",
        // "fullscreen_banner"}.
        List<String> adtypes = new ArrayList<>();
        adtypes.add("banner_banner");

        if (PrineRelUtil.isClassAvailable("com.mopub.mobileads.MoPubInterstitial"))
            adtypes.add("fullscreen_banner");

        if (PrineRelUtil.isClassAvailable("com.mopub.mobileads.MoPubRewardedVideos"))
            adtypes.add("fullscreen_video");

        if (PrineRelUtil.isClassAvailable("com.mopub.nativeads.MoPubNative")) {
            adtypes.add("fullscreen_native");
            adtypes.add("banner_native");
        }

        adtypes.removeAll(Arrays.asList(new String[]{"", null}));
        supportedAdTypes = adtypes.toArray(new String[adtypes.size()]);
    }

    public PrineRelMopubInitAdapter() {
        // Passes the ad type array built in the static block, so it must be filled before any
        // instance exists, which static initialization guarantees.
        super(true, 1, 16, true, supportedAdTypes);
    }

    public SdkConfiguration sdkConfiguration;
    public PersonalInfoManager mPersonalInfoManager;

    /**
     * Runs after MoPub finishes setup, because it needs MoPub's personal information manager. If
     * the configuration wants a consent window for MOPUB, the dialog is loaded only when MoPub
     * says one is needed. Otherwise consent is granted or revoked according to the
     * personalized-ads setting. A null manager skips all of this.
     */
    private void checkMopubConsent() {
        mPersonalInfoManager = MoPub.getPersonalInformationManager();
        if (mPersonalInfoManager != null) {
            if (PrineRel.getInstance().getConfiguration().isShowConsentWindow("MOPUB")) {
                if (mPersonalInfoManager.shouldShowConsentDialog()) {
                    mPersonalInfoManager.loadConsentDialog(initDialogLoadListener());
                }
            } else if (PrineRel.getInstance().getConfiguration().showPersonalizedAd()) {
                mPersonalInfoManager.grantConsent();
            } else {
                mPersonalInfoManager.revokeConsent();
            }
        }
    }

    public static String getUserId() {
        return userId;
    }

    private ConsentDialogListener initDialogLoadListener() {
        return new ConsentDialogListener() {
            @Override
            public void onConsentDialogLoaded() {
                // The dialog is shown as soon as it loads; a load failure is ignored, which leaves
                // consent as MoPub already has it.
                if (mPersonalInfoManager != null) {
                    mPersonalInfoManager.showConsentDialog();
                }
            }

            @Override
            public void onConsentDialogLoadFailed(MoPubErrorCode errorCode) {
            }
        };
    }

    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                checkMopubConsent();
                // report success to the init listeners 1.5 seconds after the SDK callback
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set before listeners are notified, so a listener that
                        // retries a load (as the full-screen adapter does) sees the network as
                        // ready.
                        isInitAdNetworkCompletedSuccessfully = true;
                        sendSuccessToInitListeners();
                    }
                }, 1500);

            }
        };
    }

    @Override
    public void initialize(Activity activity, String[] params) {

        // Marks initialization as started at once; the success flag is set separately, only after
        // the SDK callback and delay.
        setAsInitialized();

        setUserId(PrineRel.getInstance().getUserId());

        // params[0] is the id given to MoPub's configuration builder, so params must hold at least
        // one entry. The debug level is used only when ad network logs are enabled.
        if (PrineRelLog.isAdNetworkLogsEnabled())
            sdkConfiguration = new SdkConfiguration.Builder(params[0]).withLogLevel(MoPubLog.LogLevel.DEBUG).build();
        else
            sdkConfiguration = new SdkConfiguration.Builder(params[0]).withLogLevel(MoPubLog.LogLevel.NONE).build();

        // set up MoPub's request queue before the SDK is initialized
        Networking.getRequestQueue(PrineRel.getInstance().getContext());

        // Setup runs asynchronously; initSdkListener handles consent and the success report when
        // it finishes.
        MoPub.initializeSdk(activity, sdkConfiguration, initSdkListener());
    }

    @Override
    public void setUserId(String userId) {
        try {
            // Null or empty ids are ignored, so an earlier non-empty id is kept.
            if (userId != null && !userId.equals(""))
                PrineRelMopubInitAdapter.userId = userId;
        } catch (Exception e) {
            e.printStackTrace();
        }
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
