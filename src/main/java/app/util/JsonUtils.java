package app.util;

import android.content.Context;

/**
 * Helpers of the ad SDK's views and logs.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Converts density-independent pixels to whole pixels for the context's screen.
     */
    public static int toPixels(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }
}
