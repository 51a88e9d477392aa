/*
 * Runs the startup steps when invoked: it reads the user ID, connects the install referrer, starts
 * remote logging, and schedules periodic background work named "bg_one" with intervals taken from
 * the remote settings. RemoteSettingsManager.lastFetchedSettings must be non-null, or the !! reads
 * throw. Scheduling failures are logged to Crashlytics and not propagated.
 */
package app.beltalia

import androidx.work.NetworkType
import app.auth.API
import app.bootstrap.InstallReferrerManager
import app.bootstrap.RemoteLoggingManager
import app.bootstrap.RemoteSettingsManager
import app.scheduling.WorkScheduler
import com.app.followco.InstafracApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric
import kotlin.math.max
import kotlin.math.min

object StartupInitializer {
    operator fun invoke() {
        // Only accessed, the value is not used
        API.getUID()
        InstallReferrerManager.connect()
        RemoteLoggingManager.start(RemoteSettingsManager.lastFetchedSettings!!)
        // The interval has a floor of 15 minutes; for example, 300 seconds becomes 900.
        val jobIntervalInSeconds: Int = max(RemoteSettingsManager.lastFetchedSettings!!.periodicJobInterval, 15 * 60)
        // The backoff has a floor of 10 seconds and a cap of 18000 seconds below; for example, 5
        // becomes 10 and 40000 becomes 18000.
        val backoffIntervalInSeconds: Int = max(RemoteSettingsManager.lastFetchedSettings!!.periodicBackoffInterval, 10)
        try {
            WorkScheduler.schedulePeriodic(
                    "bg_one",
                    jobIntervalInSeconds.toLong(),
                    min(backoffIntervalInSeconds, 18000).toLong(),
                    "default",
                    null,
                    NetworkType.CONNECTED,
                    false, false)
        } catch (ex: Exception) {
            // Failures while logging are swallowed, so startup continues either way.
            try {
                Fabric.with(InstafracApplication.AppInstance.getApplication(), Answers())
                if (API.isUserLoggedIn()) {
                    Crashlytics.setUserIdentifier(API.getUID())
                }
                Crashlytics.logException(ex)
            } catch (e: Exception) {
            }
        }

    }
}
