/*
 * Base for queued tasks: a subclass's execute fills result, then calls one of the two completion
 * helpers. Each helper hands result and a decision callback to onExecutionCompletion on an IO
 * coroutine; without a handler, the task either ends or runs again. Ending removes the first entry
 * of BeltaLiaQueue on the main thread.
 */
package app.beltalia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class InAppTask {

    /**
     * The handler must call the function it receives with a decision, since only that function or
     * a missing handler ends or retries the task.
     */
    var onExecutionCompletion: ((InAppTaskResult,((InAppTaskEndingDecision) -> Unit)) -> Unit)? = null
    val result: InAppTaskResult = InAppTaskResult()

    open fun execute(isRetry: Boolean) {
        endTask()
    }

    fun callExecutionCompletionHandlerIfNotNilElseEnd(){

        onExecutionCompletion?.let {
            CoroutineScope(Dispatchers.Main).launch {
                launch(Dispatchers.IO) { // run the handler on a background dispatcher
                    onExecutionCompletion!!.invoke(result, inAppTaskEndingHandler)
                }
            }
        } ?: endTask()
    }

    fun callExecutionCompletionHandlerIfNotNilElseRetry(){

        onExecutionCompletion?.let {
            CoroutineScope(Dispatchers.Main).launch {
                launch(Dispatchers.IO) { // run the handler on a background dispatcher
                    onExecutionCompletion!!.invoke(result, inAppTaskEndingHandler)
                }
            }
        } ?: retry()
    }

    /**
     * CANCEL is handled exactly like END.
     */
    private var inAppTaskEndingHandler: ((InAppTaskEndingDecision) -> Unit) = {endingDecision ->
        when (endingDecision){
            InAppTaskEndingDecision.END -> endTask()
            InAppTaskEndingDecision.RETRY -> retry()
            InAppTaskEndingDecision.CANCEL -> endTask()
        }
    }

    fun endTask(){
            CoroutineScope(Dispatchers.Main).launch {
                BeltaLiaQueue.removeFirst()
            }
    }

    /**
     * The same instance runs again with isRetry true, so result is the same object it was before.
     */
    fun retry(){
        InAppTaskExecutor.executeTask(this,true)
    }
}
