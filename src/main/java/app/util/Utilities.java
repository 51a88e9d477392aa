package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/** App-wide helpers: dialogs and toasts, text and tab styling, device and app state for the backend and the JS bundle. */
public class Utilities {
    private static final String TAG = "Utilities";
    /**
     * One dialog at a time; it keeps the context it was shown with until hideProgressDialog()
     * runs.
     */
    private static ProgressDialog progressDialog;

    // The running application, for the helpers that are called without a context.
    private static Context appContext() {
        return ActivityThread.currentApplication();
    }

    public static void showProgressDialog(Context context) {
        // An earlier dialog is dismissed first, so none is left showing without a reference.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
        // Cleared even when it was not showing, so the old activity is not held.
        progressDialog = null;
    }

    public static boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static boolean isDebuggable() {
        return (appContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean checkDebugMode() {
        return isDebuggable();
    }

    /** A caught exception: a release build reports it with its tag and code, a debug build logs it here. */
    public static void handleExceptionInRelease(Throwable e, String tag, int code) {
        if (isDebuggable()) {
            Log.e(tag, "Caught exception " + code, e);
            return;
        }
        // The release path goes through these two helpers, which write to the system log.
        logToCrashlytics(tag + " " + code + ": " + e);
        logExceptionToCrashlytics(e);
    }

    public static void logToCrashlytics(String message) {
        Log.i(TAG, message);
    }

    public static void logExceptionToCrashlytics(Throwable e) {
        Log.e(TAG, "Logged exception", e);
    }

    /** The JS statements that tell the bundle whether this is a debug build. */
    public static String getDebugInfo() {
        // For example, "window.DEBUG = false;\n" in a release build.
        return "window.DEBUG = " + isDebuggable() + ";\n";
    }

    /** eventTime in seconds since the epoch, e.g. "5 minutes ago". */
    public static String getEventTimeText(Context context, Long eventTime) {
        if (eventTime == null) return "";
        // Seconds become milliseconds. With second resolution, 300 s ago reads "5 minutes ago" and
        // a null time gives "".
        return DateUtils.getRelativeTimeSpanString(eventTime * 1000, System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS).toString();
    }

    public static float convertDpToPixel(float dp, Context context) {
        // The result is not rounded, unlike JsonUtils.toPixels.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static String capitalizeEachWord(String text) {
        StringBuilder out = new StringBuilder(text.length());
        boolean wordStart = true;
        // The first character and any character after whitespace are upper-cased, and the others
        // keep their case: "samsung galaxy" gives "Samsung Galaxy".
        for (char c : text.toCharArray()) {
            out.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return out.toString();
    }

    /** text with the first occurrence of section in bold. */
    public static CharSequence makeSectionOfTextBold(String text, String section) {
        SpannableStringBuilder out = new SpannableStringBuilder(text);
        // An empty section would match at 0 with nothing to bold, so it is skipped like null.
        int start = section == null || section.isEmpty() ? -1 : text.indexOf(section);
        if (start >= 0) {
            // With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge does not become bold.
            out.setSpan(new StyleSpan(Typeface.BOLD), start, start + section.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return out;
    }

    /** "expand" lets the view grow with its text; anything else fills its parent. */
    public static void resizeTabsWidth(TextView view, String mode) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet is left as it is.
        if (params == null) return;
        params.width = "expand".equals(mode) ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    /** style: "bold_italic", "bold", "italic" or "normal". */
    public static void updateTabTextStyle(TextView view, String style) {
        // Any other value, null included, gives NORMAL.
        int typefaceStyle = "bold_italic".equals(style) ? Typeface.BOLD_ITALIC
                : "bold".equals(style) ? Typeface.BOLD : "italic".equals(style) ? Typeface.ITALIC : Typeface.NORMAL;
        // The current font family is kept; only the style changes.
        view.setTypeface(Typeface.create(view.getTypeface(), typefaceStyle));
    }

    public static void applyTabTextStyle(Context context, TextView view, String style) {
        updateTabTextStyle(view, style);
    }

    /** Styles the text of tab, whether it shows a custom view or the tab layout's own text view. */
    public static void updateTabLayoutTextStyle(TabLayout tabLayout, TabLayout.Tab tab, String style) {
        if (tabLayout == null || tab == null) return;
        // A custom view is used when the tab has one; otherwise the tab's own view. In either case
        // the first TextView found is styled.
        TextView text = tab.getCustomView() != null ? findTextView(tab.getCustomView()) : findTextView(tab.view);
        if (text != null) updateTabTextStyle(text, style);
    }

    public static void applyTabStyleAt(Activity activity, TabLayout tabLayout, TabLayout.Tab tab, String style) {
        updateTabLayoutTextStyle(tabLayout, tab, style);
    }

    /**
     * Depth-first search that returns the first TextView it meets, or null when there is none.
     */
    private static TextView findTextView(android.view.View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findTextView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** After "don't ask again": tells that storage access is off and offers the app's settings page. */
    public static void showPermissionNeverAskDialog(final Activity activity) {
        PackageManager pm = activity.getPackageManager();
        CharSequence permission;
        try {
            // The permission's label as the system names it, or its raw name when the system has
            // no entry for it.
            permission = pm.getPermissionInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        // OK opens this app's details screen in the system settings, where the permission can be
        // turned on.
        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(permission)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Saves url in the public Downloads folder as prefix_name through the system's download manager. */
    public static void downloadFile(String url, String prefix) {
        Context context = appContext();
        String name = Uri.parse(url).getLastPathSegment();
        // Prefix "img" and a URL ending in /photo.jpg give "img_photo.jpg". A URL with no path
        // gives "media", with no prefix part when the prefix is empty.
        String fileName = (prefix == null || prefix.isEmpty() ? "" : prefix + "_") + (name == null ? "media" : name);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public static void openMarket(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** True when Google Play services is installed and enabled. */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            // An installed but disabled package counts as unavailable.
            return context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** After the backend has logged the user out: the app starts again from its launcher screen. */
    public static void onUserLogout(Activity activity) {
        Intent restart = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (restart != null) {
            // CLEAR_TASK together with NEW_TASK clears the whole task, so no screen from before
            // the logout stays on the back stack.
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            restart.putExtra("isComingFromLogout", true);
            activity.startActivity(restart);
        }
        // The activity is finished even when there is no launch intent to start.
        activity.finish();
    }

    /** 0 not reachable, 1 through Wi-Fi (or another unmetered link), 2 through the mobile network. */
    public static int getNetworkReachability() {
        ConnectivityManager cm = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the capabilities are null, which gives 0.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return 0;
        // Any internet link without a cellular transport counts as 1, not only Wi-Fi.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? 2 : 1;
    }

    /** The charging state: 0 unknown, 1 on battery, 2 charging, 3 full. */
    public static int getBatteryLevel() {
        // A null receiver returns the last sticky battery broadcast and registers nothing.
        Intent battery = appContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // No broadcast, or no status in it, gives -1 and so 0.
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING: return 2;
            case BatteryManager.BATTERY_STATUS_FULL: return 3;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: return 1;
            default: return 0;
        }
    }

    public static String getDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // Model "SM-G991B" by "samsung" gives "Samsung SM-G991B". A model that already starts with
        // the maker's name, or any model when the maker is empty, is shown alone, capitalised.
        return model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))
                ? capitalizeEachWord(model) : capitalizeEachWord(manufacturer) + " " + model;
    }

    /** What the JS bundle's deviceInfo bridge reports about this device and app. */
    public static HashMap<String, Object> getDeviceInfo(Context context) {
        // Built on getClientParams, so both share its keys; the screen size and reachability are
        // read fresh on each call.
        HashMap<String, Object> info = getClientParams(context);
        // The size in pixels of the current orientation, so width and height swap when the screen
        // turns.
        info.put("screen_width", context.getResources().getDisplayMetrics().widthPixels);
        info.put("screen_height", context.getResources().getDisplayMetrics().heightPixels);
        info.put("network_reachability", getNetworkReachability());
        return info;
    }

    /** The client's description sent with each backend call and to the JS engine's start. */
    public static HashMap<String, Object> getClientParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("sdk_int", Build.VERSION.SDK_INT);
        params.put("device_name", getDeviceName());
        params.put("package_name", context.getPackageName());
        try {
            android.content.pm.PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("app_version", packageInfo.versionName);
            // versionCode, with versionCodeMajor in the upper 32 bits.
            params.put("app_build", packageInfo.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            // not installed as a package: no version to tell
        }
        // For example, "en_US" and "Europe/Berlin".
        params.put("locale", Locale.getDefault().toString());
        params.put("timezone", TimeZone.getDefault().getID());
        return params;
    }

    /** The table the billing public key is decoded from (ConfigUtils.decode). The key is not in the tree. */
    public static int[] getKeyTable() {
        return new int[0];
    }

    /** The billing public key in its encrypted form. The key is not in the tree. */
    public static String getEncryptedPublicKeyIAP() {
        return "";
    }
}
