// Stand-in for the ad mediation SDK's logger (its core is not in the tree), writing to Android's log.
package prinerel.sdk.base;

import android.util.Log;

public class PrineRelLog {
    private static final String TAG = "PrineRel";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    /** Ad networks log verbosely when the tag is loggable at debug level (setprop log.tag.PrineRel DEBUG). */
    public static boolean isAdNetworkLogsEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
