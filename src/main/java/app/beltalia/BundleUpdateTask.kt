package app.beltalia

import android.content.Context
import android.util.Log
import app.bootstrap.AppPreferences
import app.bootstrap.ProdSettingsLoader
import app.bootstrap.RemoteSettingsManager
import app.update.UpdateContext
import app.update.UpdateListener
import app.update.UpdateTask
import java.io.File
import java.lang.ref.WeakReference

/**
 * Brings the JS bundle that the fetched settings name: downloads it when its version is not the stored one, and
 * hands it to the app.update tasks (md5 check, store as the bundle file and version, retries).
 */
class BundleUpdateTask(context: Context) : InAppTask() {
    val tag: String = BundleUpdateTask::class.java.simpleName
    /** md5 of the last download that did not match the settings */
    var md5: String? = null
    var retryCount = 1
    /**
     * A weak reference, so the task does not keep the context alive. A cleared reference fails the
     * run.
     */
    private val contextRef = WeakReference(context)
    private val updateContext = UpdateContext()

    override fun execute(isRetry: Boolean) {
        // Every run counts again from 1, and this count is what the UpdateTask gets.
        retryCount = 1
        val context = contextRef.get()
        val settings = RemoteSettingsManager.lastFetchedSettings
        // Without a context or fetched settings there is nothing to download: the run fails and
        // goes to the completion handler or a retry.
        if (context == null || settings == null) {
            result.success = false
            callExecutionCompletionHandlerIfNotNilElseRetry()
        } else if (settings.version == AppPreferences.getStoredJSEngineVersion() && ProdSettingsLoader.hasSettingsFile(context)) {
            result.success = true
            callExecutionCompletionHandlerIfNotNilElseEnd()
        } else {
            // Settings that reach this point must carry a url and a version; !! throws when either
            // is null.
            startUpdate(context, settings.url!!, settings.version!!)
        }
    }

    fun startUpdate(context: Context, url: String, version: String) {
        // The download goes to the temp file, so the stored bundle stays in place while the
        // download is checked.
        val file = File(context.filesDir, ProdSettingsLoader.tempSettingsFileName)
        updateContext.post(UpdateTask(updateContext, url, file, retryCount, TaskListener(this, context, version, url)))
    }

    class TaskListener(val bundleUpdateTask: BundleUpdateTask, val context: Context, val jsEngineVersion: String, val bundleUrl: String) : UpdateListener {
        fun onProgress(task: UpdateTask, downloaded: Long, total: Long, fileIndex: Int) {
            Log.d(bundleUpdateTask.tag, "bundle $jsEngineVersion: $downloaded of $total bytes")
        }
    }
}
