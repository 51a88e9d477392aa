/*
 * Runs a WorkManager job that queues a background update on BeltaLiaQueue and forces the key-value
 * storage to save when the job is stopped.
 */
package com.app.followco.scheduling

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.bootstrap.UpdateTrigger
import app.beltalia.BeltaLiaQueue
import app.beltalia.UpdateForBGTask
import app.storage.FileBackedInMemoryKVStorage
import app.scheduling.WorkerStopHandler
import com.google.common.util.concurrent.ListenableFuture
import okhttp3.CookieJar
import okhttp3.OkHttpClient

class JSWorker(appContext: Context, params: WorkerParameters) :

    ListenableWorker(appContext, params) {

    /**
     * WorkManager calls this when the work is cancelled or stopped, so the in-memory storage is
     * forced to save before the worker goes away.
     */
    override fun onStopped() {
        FileBackedInMemoryKVStorage.instance.forceSave()
    }

    // startWork() occurs on the main thread -- don't do anything time consuming immediately
    override fun startWork(): ListenableFuture<Result> {

        // The returned future stays pending until its completer, "it", is resolved. That completer
        // travels inside the queued task, wrapped in WorkerStopHandler.
        return CallbackToFutureAdapter.getFuture {

            BeltaLiaQueue.enqueueTask(UpdateForBGTask(UpdateTrigger.periodicWorkManagerRequest, WorkerStopHandler(it)))
        }
    }

    companion object{
        init {
            val okHttpClient = OkHttpClient.Builder()
                .cookieJar(CookieJar.NO_COOKIES)
                .cache(null)
                .retryOnConnectionFailure(true)
                .build()
        }

        val tag = JSWorker::class.java.simpleName

        /** The worker's update is done: its storage is saved, as when WorkManager stops it. */
        fun onWorkerStopped() {
            FileBackedInMemoryKVStorage.instance.forceSave()
        }
    }
}
