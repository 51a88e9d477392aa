/*
 * Runs each task's execute on a new coroutine in one shared Default-dispatcher scope, returning
 * without waiting for it.
 */
package app.beltalia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InAppTaskExecutor {

    companion object {
        private val scope = CoroutineScope(Dispatchers.Default)

        fun executeTask(task: InAppTask, isRetry: Boolean) {
            scope.launch {
                task.execute(isRetry)
            }
        }
    }

}
