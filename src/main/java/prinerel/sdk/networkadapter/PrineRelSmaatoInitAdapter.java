/*
 * Registers Smaato with a fixed list of ad types and builds the user targeting settings that every
 * Smaato request in these adapters uses. initialize makes no Smaato call; it only marks the
 * adapter as initialized.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelLocation;
import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import android.app.Activity;

import com.smaato.soma.internal.requests.settings.UserSettings;

public class PrineRelSmaatoInitAdapter extends PrineRelAdNetworkInitInterface {

    public PrineRelSmaatoInitAdapter() {
        super(false, 1, 16, true, "fullscreen_banner", "fullscreen_video", "banner_banner", "banner_native");
    }

    /**
     * Builds new settings on each call, so they reflect PrineRel's current state. Location is
     * added only when tracking has started and found a fix, and age only when positive. COPPA
     * follows isUserChild. Gender 0 sets male, 1 sets female, and any other value leaves gender
     * unset.
     */
    public static UserSettings getSmaatoUserSettings() {
        UserSettings userSettings = new UserSettings();
        if (PrineRelLocation.isStarted() && PrineRelLocation.getInstance().isFound()) {
            userSettings.setLatitude(PrineRelLocation.getInstance().location().getLatitude());
            userSettings.setLongitude(PrineRelLocation.getInstance().location().getLongitude());
        }
        if (PrineRel.getInstance().getAge() > 0) {
            userSettings.setAge(PrineRel.getInstance().getAge());
        }
        userSettings.setCOPPA(PrineRel.getInstance().isUserChild());
        switch (PrineRel.getInstance().getGender()) {
            case 0:
                userSettings.setUserGender(UserSettings.Gender.MALE);
                break;
            case 1:
                userSettings.setUserGender(UserSettings.Gender.FEMALE);
            default:
                break;
        }
        return userSettings;
    }

    @Override
    public void initialize(Activity activity, String[] params) {
        // No Smaato setup call is made here; the adapter is marked initialized right away, so
        // loads can proceed without waiting.
        setAsInitialized();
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
