package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import app.viewcontroller.tasks.BrowserWebViewClient;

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
        // For example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * A colour given as "RRGGBB" or "AARRGGBB", with or without a leading '#'.
     */
    public static int parseColor(String color) {
        // For example, "80FF0000" becomes "#80FF0000"; Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    /**
     * A URL that a browser page does not show itself (a store, a phone number, an app's scheme).
     */
    public static boolean isExternalUrl(Context context, String url) {
        String scheme = Uri.parse(url).getScheme();
        // A URL with no scheme, such as a relative one, counts as not external.
        return scheme != null && !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("about")
                && !scheme.equals("data") && !scheme.equals("file") && !scheme.equals("javascript");
    }

    /**
     * Opens an external URL in the app that handles it.
     */
    public static void handlePageStarted(Context context, String url) {
        if (isExternalUrl(context, url)) {
            try {
                // NEW_TASK lets the context be a non-activity one.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                HyprMXLog.e("No app opens " + url);
            }
        }
    }

    /**
     * An external URL is opened in its app instead of the web view.
     */
    public static boolean shouldOverrideUrlLoading(BrowserWebViewClient.BrowserWebViewClientCallbacks callbacks, WebView view, String url) {
        if (!isExternalUrl(view.getContext(), url)) {
            return false;
        }
        // Returning true keeps the web view from loading the URL itself.
        handlePageStarted(view.getContext(), url);
        return true;
    }
}
