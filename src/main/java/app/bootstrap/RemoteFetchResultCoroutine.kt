/*
 * Hands a fetch result to the handler stored under the task's callback key and removes that
 * handler. Then posts a DataFetchedEvent, but only if the owner's fetchStatus is true.
 */
package app.bootstrap

import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

internal class RemoteFetchResultCoroutine(
    private val scope: CoroutineScope,
    private val outer: RemoteFetchResultCallback,
) {
    fun run() {
        DataManager.fetchCompletionHandlers[outer.task.callbackKey]?.invoke(outer.result)

        // The handler is one-shot: clear and drop it once called
        DataManager.fetchCompletionHandlers[outer.task.callbackKey] = null
        DataManager.fetchCompletionHandlers.remove(outer.task.callbackKey)

        if (outer.owner.fetchStatus) {
            // Sticky, so subscribers that register later still receive it.
            EventBus.getDefault().postSticky(DataFetchedEvent())
        }
    }

}
