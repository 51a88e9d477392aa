/*
 * Runs in-app tasks one at a time from a shared list whose head is the task currently running.
 * Enqueuing starts the head only when the list was empty, and removeFirst drops the finished head
 * and starts the next one, so the queue advances only when removeFirst is called.
 */
package app.beltalia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BeltaLiaQueue {

    companion object {
        /**
         * The head stays in the list while it runs, which makes a non-empty list mean that a task
         * is in progress.
         */
        private val queue = ArrayList<InAppTask>()

        suspend fun removeFirst() = withContext(Dispatchers.IO) {
            synchronized(queue) {
                if (queue.size > 0) {
                    queue.removeAt(0)
                }
                if (queue.size > 0){
                    startNextTask()
                }
            }
        }

        fun enqueueTask(task: InAppTask) = synchronized(queue) {
            val isQueueEmpty = queue.size == 0
            queue.add(task)
            if (isQueueEmpty) {
                startNextTask()
            }
        }

        fun enqueue(task: InAppTask) = enqueueTask(task)

        fun enqueue(block: () -> Unit) = enqueueBlock(block)

        /**
         * This does no locking of its own; every caller here calls it inside synchronized(queue).
         */
        fun startNextTask() {
            if (queue.isEmpty()) return
            val task = queue[0] ?: return
            InAppTaskExecutor.executeTask(task, false)
        }

        /**
         * The block is wrapped as a TaskDispatcher so that it queues and runs like any other task.
         */
        fun enqueueBlock(block: () -> Unit) = synchronized(queue) {
            val isQueueEmpty = queue.size == 0
            queue.add(TaskDispatcher(block))
            if (isQueueEmpty) {
                startNextTask()
            }
        }
    }
}
