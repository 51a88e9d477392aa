/*
 * Runs a data update only while the application is not in the foreground, using the trigger reason
 * as the update's status. An optional handler reports whether the update ran.
 */
package app.beltalia

import app.bootstrap.DataManager
import app.bootstrap.DataManagerUpdateTriggerReason
import app.bootstrap.SubscriptionState
import com.app.followco.InstafracApplication

class UpdateForBGTask(
    private val triggerReason: DataManagerUpdateTriggerReason,
    private val updateCompletionHandler: ((didRunUpdate: Boolean) -> Unit)?
) : InAppTask() {
    private val TAG = UpdateForBGTask::class.simpleName

    override fun execute(isRetry: Boolean) {
        if (!InstafracApplication.isInForeground()) {
            result.success = true
            val subscriptionState = SubscriptionState()
            subscriptionState.status = triggerReason
            DataManager.update(subscriptionState) {
                updateCompletionHandler?.invoke(true)
            }
            // Completion is signalled right after the update starts, without waiting for
            // DataManager's callback.
            callExecutionCompletionHandlerIfNotNilElseEnd()
        } else {
            result.success = false
            result.errorDescription = "not in bg"
            updateCompletionHandler?.invoke(false)
            callExecutionCompletionHandlerIfNotNilElseEnd()
        }
    }
}
