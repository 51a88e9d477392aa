/*
 * Wraps WorkManager so JSWorker runs periodically under one unique name per task, and so that work
 * can be cancelled. The schedule type and extra data reach the worker as input data. The network,
 * battery and charging requirements become work constraints.
 */
package app.scheduling

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.app.followco.scheduling.JSWorker
import java.util.concurrent.TimeUnit

object WorkScheduler {

    private val networkTypes = mapOf(
        "CONNECTED" to NetworkType.CONNECTED,
        "NOT_REQUIRED" to NetworkType.NOT_REQUIRED,
        "UNMETERED" to NetworkType.UNMETERED,
        "NOT_ROAMING" to NetworkType.NOT_ROAMING,
        "METERED" to NetworkType.METERED
    )

    /**
     * The work is enqueued with REPLACE, so calling this again with the same taskId cancels the
     * earlier schedule and starts the new one.
     */
    fun schedulePeriodic(taskId: String, intervalSeconds: Long, backoffDelaySeconds: Long,
                         scheduleType: String, extraData: String?, networkType: NetworkType,
                         requiresBatteryNotLow: Boolean, requiresCharging: Boolean) {

        val data = workDataOf(
            "schedule_type" to scheduleType,
            "extraData" to extraData
        )

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .setRequiresBatteryNotLow(requiresBatteryNotLow)
            .setRequiresCharging(requiresCharging)
            .build()

        // WorkManager enforces a minimum period of 15 minutes. With linear backoff and
        // backoffDelaySeconds of 10, retries wait about 10, 20 and then 30 seconds.
        val workerRequest =  PeriodicWorkRequestBuilder<JSWorker>(intervalSeconds, TimeUnit.SECONDS)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, backoffDelaySeconds, TimeUnit.SECONDS)
            .setInputData(data)
            .build()

        WorkManager.getInstance()
            .enqueueUniquePeriodicWork(taskId, ExistingPeriodicWorkPolicy.REPLACE, workerRequest)
    }



    /**
     * If cancelling by name throws, all of the app's work is cancelled instead. Any error from
     * that fallback is swallowed.
     */
    fun cancel(taskId: String) {
        try {
            WorkManager.getInstance().cancelUniqueWork(taskId)
        } catch (e: Exception) {
            try {
                WorkManager.getInstance().cancelAllWork()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 5 * 60 * 60 = 18000 seconds, which is five hours. Backoff is 10 seconds and flex is 15 * 60
     * = 900 seconds.
     */
    const val periodSeconds = 5 * 60 * 60
    const val backoffSeconds = 10
    const val flexSeconds = 15 * 60


    fun getPeriodSeconds(): Int {
        return periodSeconds
    }

    fun getBackoffSeconds(): Int {
        return backoffSeconds
    }

    fun getFlexSeconds(): Int {
        return flexSeconds
    }
}
