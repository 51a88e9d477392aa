// Stand-in for the MoPub SDK's entry point (com.mopub.common.MoPub; the SDK is no longer distributed). No ad server:
// the stand-in setting `fill` says whether a MoPub load finds an ad (default yes); a found ad is a plain one.
package com.mopub.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    /** Stand-in setting: whether loads answer ready (true) or no fill (false). */
    public static boolean fill = true;
    private static PersonalInfoManager personalInfoManager;

    /** Finishes on the main thread. */
    public static void initializeSdk(Activity activity, SdkConfiguration configuration, SdkInitializationListener listener) {
        personalInfoManager = new PersonalInfoManager();
        post(listener::onInitializationFinished);
    }

    /** Null before initializeSdk. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static void onCreate(Activity activity) {
    }

    /** Runs the answer to a load on the main thread: ready when the stand-in fills, else noFill. */
    public static void answer(Runnable ready, Runnable noFill) {
        post(fill ? ready : noFill);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
