/*
 * Runs a remote settings fetch as an in-app task. When nothing is updated it retries once after a
 * pause, and if that also fails it cancels the scheduled bg_one work and ends the app process. The
 * context is held weakly; if it is gone, the task reports failure and takes the base class's
 * retry-or-complete path.
 */
package app.beltalia

import android.content.Context
import android.os.Process
import app.bootstrap.RemoteSettingsManager
import app.scheduling.WorkScheduler
import java.lang.ref.WeakReference

class RemoteSettingsFetchTask(context: Context) : InAppTask() {

    private val TAG = RemoteSettingsFetchTask::class.simpleName
    private val mContext = WeakReference(context)
    private var attemptCounter: Int = 1

    override fun execute(isRetry: Boolean) {
        // Resetting here gives each execute exactly one retry.
        attemptCounter = 1
        fetch()
    }

    private fun fetch() {
        mContext.get()?.let {
            RemoteSettingsManager.fetchRemoteSettings(it) { updated, response ->
                result.success = updated
                if (updated) {
                    result.data = response
                    callExecutionCompletionHandlerIfNotNilElseEnd()
                } else {
                    if (attemptCounter > 1) {
                        killProcessAndCancelBGWork()
                    } else {
                        attemptCounter++
                        Thread.sleep((attemptCounter * 2.0).toLong() * 1000)
                        fetch()
                    }
                }
            }
        } ?: run {
            result.success = false
            callExecutionCompletionHandlerIfNotNilElseRetry()
        }
    }

    private fun killProcessAndCancelBGWork() {
        // cancel the scheduled background work, then end this process
        WorkScheduler.cancel("bg_one")
        try {
            Process.killProcess(Process.myPid())
        } catch (e: Exception) { }
    }

}
