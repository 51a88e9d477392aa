package app.scheduling

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import com.app.followco.scheduling.JSWorker

/**
 * Handles a stopped worker by completing its pending result future with success.
 * @property sessionState - completer of the worker's result future
 */
class WorkerStopHandler(private val sessionState: CallbackToFutureAdapter.Completer<ListenableWorker.Result>) : (Boolean) -> Unit {
    /**
     * The flag is ignored; a stopped worker always reports success, so it is not retried under the
     * backoff policy.
     */
    override fun invoke(callGCAfter: Boolean) {
        JSWorker.onWorkerStopped()

        val result = ListenableWorker.Result.success()

        sessionState.set(result)
    }
}
