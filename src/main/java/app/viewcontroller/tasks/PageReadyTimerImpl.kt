/*
 * Runs a page-ready timeout on a background coroutine. schedule waits the given milliseconds, then
 * calls the listener unless the timer was cancelled first. Every launch shares one Job that is a
 * child of the caller's scope Job, so cancel stops every pending wait, and later schedule calls
 * never run their listener.
 */
package app.viewcontroller.tasks

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

private const val LOG_TAG = "PageReadyTimer"

class PageReadyTimerImpl @JvmOverloads constructor(
    coroutineScope: CoroutineScope,
    parentJob: Job? = coroutineScope.coroutineContext[Job],
    private val job: Job = Job(parentJob)
) : DelayedScheduler, CoroutineScope {

    /**
     * The Default dispatcher runs the wait off the main thread, so the listener is invoked on a
     * background thread.
     */
    private val scope = CoroutineScope(job + Dispatchers.Default + CoroutineName(LOG_TAG))

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Set true when a wait starts and reset only after the wait finishes without cancellation.
     */
    var pageReadyTimerActive: Boolean = false
        private set

    override fun schedule(timeout: Long, pageReadyTimeoutListener: TaskCallback) {
        launch {
            pageReadyTimerActive = true
            delay(timeout)
            // if coroutine has not been cancelled then this timer has timed out
            if (isActive) {
                pageReadyTimeoutListener.run()
            }
            pageReadyTimerActive = false
        }
    }

    /**
     * Stop the timer.
     */
    override fun cancel() {
        job.cancel()
    }
}
