package app.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import app.auth.API
import app.bootstrap.AppPreferences
import com.app.followco.InstafracApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric
import java.util.Locale
import java.util.TimeZone

/**
 * Device and app facts for the backend and the JS bundle, and crash reporting helpers.
 */
object Utilities {
    /** The client's description sent with each backend call and to the bundle. */
    fun getClientParams(context: Context): MutableMap<String, Any?> {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return hashMapOf(
            "platform" to "android",
            "app_version" to packageInfo.versionName,
            "os_version" to Build.VERSION.RELEASE,
            "device_name" to getDeviceName(),
            "lang" to API.clientLang,
            "device_lang" to API.deviceLang,
            "timezone" to TimeZone.getDefault().id,
            "installation_uuid" to AppPreferences.getInstallationUUIDIfNotSaved()
        )
    }

    /** E.g. "Google Pixel 7". */
    fun getDeviceName(): String? {
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: return null
        val name = if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
        return name.replaceFirstChar { it.titlecase(Locale.ROOT) }
    }

    /** 0: no network, 1: Wi-Fi (or another unmetered link), 2: mobile data. */
    fun getNetworkReachability(): Int {
        val manager = InstafracApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        return when {
            network == null || !network.isConnected -> 0
            network.type == ConnectivityManager.TYPE_MOBILE -> 2
            else -> 1
        }
    }

    /** The battery's charging status (BatteryManager.BATTERY_STATUS_*), unknown when not reported. */
    fun getBatteryLevel(): Int {
        val battery = InstafracApplication.getInstance().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return battery?.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            ?: BatteryManager.BATTERY_STATUS_UNKNOWN
    }

    fun isDebuggable(): Boolean =
        (InstafracApplication.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /** What the bundle's deviceInfo.getDeviceInfo() answers. */
    fun getDeviceInfo(context: Context): Map<String, Any?> = getClientParams(context) + mapOf(
        "sdk_int" to Build.VERSION.SDK_INT,
        "network_reachability" to getNetworkReachability(),
        "charging_status" to getBatteryLevel()
    )

    /** Script run before the bundle: tells it whether this is a debug build. */
    fun getDebugInfo(): String = "window.DEBUG = ${isDebuggable()};\n"

    /** Reports an exception caught at [tag] (place [code]) to Crashlytics instead of failing. */
    fun handleExceptionInRelease(e: Exception, tag: String?, code: Int) {
        if (isDebuggable()) Log.e(tag, "caught at $code", e)
        logToCrashlytics("$tag $code")
        logExceptionToCrashlytics(e)
    }

    fun logToCrashlytics(message: String) {
        try {
            Fabric.with(InstafracApplication.getInstance(), Answers())
            if (API.getInstance().isUserLoggedIn()) Crashlytics.setUserIdentifier(API.getUID())
            Crashlytics.log(message)
        } catch (ignored: Exception) {
        }
    }

    fun logExceptionToCrashlytics(e: Exception) {
        try {
            Fabric.with(InstafracApplication.getInstance(), Answers())
            if (API.getInstance().isUserLoggedIn()) Crashlytics.setUserIdentifier(API.getUID())
            Crashlytics.logException(e)
        } catch (ignored: Exception) {
        }
    }
}
