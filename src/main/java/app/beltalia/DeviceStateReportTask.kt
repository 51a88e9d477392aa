/*
 * Collects network reachability, app visibility, a charging value and a battery percentage, then
 * passes them with the last fetched remote settings JSON to JsEngine.engineStart. On success it
 * marks the result and finishes through the completion handler. UnsatisfiedLinkError and
 * NoClassDefFoundError are logged to Crashlytics and the whole report is retried after growing
 * sleeps, with the process killed after the fourth failed attempt. Any other error is rethrown.
 */
package app.beltalia

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Process
import app.auth.API
import app.bootstrap.RemoteSettingsManager
import app.jsbridge.JsEngine
import app.util.Utilities
import com.app.followco.InstafracApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric
import java.lang.ref.WeakReference
import java.util.HashMap

class DeviceStateReportTask(context: Context) : InAppTask() {
    /**
     * The task does not keep the context alive, but engineStart reads it with !!, so a collected
     * context throws a NullPointerException that the catch below rethrows.
     */
    private val contextRef: WeakReference<Context>
    /**
     * execute does not reset this, so running the same instance again continues the earlier count.
     */
    private var retryAttempt = 1;
    private val TAG: String? = DeviceStateReportTask::class.simpleName

    init {
        contextRef = WeakReference(context)
    }

    override fun execute(isRetry: Boolean) {
        val s = "started : $this"
        reportEngineState()
    }

    private fun reportEngineState() {
        // A failing reachability lookup falls back to 0 instead of stopping the report.
        val networkReachability = try {
            Utilities.getNetworkReachability();
        } catch (err:Throwable){
            0
        }
        try {
            // 1 means the app is not visible and 0 means it is visible.
            val appState = if (!InstafracApplication.AppInstance.isAppVisible()) 1 else 0
            val chargingStatus = Utilities.getBatteryLevel()
            // With a null receiver this returns the sticky battery broadcast, which can be null,
            // and then battery_level is left out.
            val batteryLevelIntent: Intent? = InstafracApplication.AppInstance.getApplication()!!.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            val batteryLevel: Int? = batteryLevelIntent?.let { int ->
                val level: Int = int.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale: Int = int.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // For example, level 45 and scale 50 give 45 * 100 / 50 = 90.
                level * 100 / scale
            }
            val params: HashMap<String, Any> = HashMap()
            params["network_reachability"] = networkReachability;
            params["app_state"] = appState;
            params["charging_status"] = chargingStatus;
            if (batteryLevel != null) {
                params["battery_level"] = batteryLevel;
            }
            JsEngine
                    .engineStart(
                            contextRef.get()!!,
                            RemoteSettingsManager.lastFetchedSettings!!.rawJson,
                            params
                    )

            val s = "ended : $this"
            result.success = true
            callExecutionCompletionHandlerIfNotNilElseEnd()
        } catch (err: Throwable) {
            // Only these class and native-library loading failures take the retry path.
            if (err is UnsatisfiedLinkError || err is NoClassDefFoundError) {
                val ex: Exception = Exception(err)
                try {
                    Fabric.with(InstafracApplication.AppInstance.getApplication(), Answers())
                    if (API.isUserLoggedIn()) {
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.logException(ex)
                } catch (e: Exception) {

                }
                // Traced from 1: the failures raise the count to 2, 3 and 4 with sleeps of 4, 6
                // and 8 seconds, and the fourth failure kills the process; the retry handler runs
                // only if killProcess throws.
                if (retryAttempt >= 4) {
                    try {
                        Process.killProcess(Process.myPid())
                    } catch (ex: Exception) {
                        result.success = false
                        callExecutionCompletionHandlerIfNotNilElseRetry();
                    }
                }
                else {
                    retryAttempt += 1
                    // This blocks the coroutine's thread for the whole wait.
                    Thread.sleep((2.0 * retryAttempt).toLong() * 1000)
                    val s = "Engine start retrying. Attempt: $retryAttempt"
                    // Recursion re-reads every value, so each attempt reports fresh state.
                    reportEngineState()
                }
            } else {
                throw err
            }
        }
    }
}
