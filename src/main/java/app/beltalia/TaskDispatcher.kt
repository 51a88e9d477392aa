package app.beltalia

/**
 * A plain block in the task queue: runs it, then lets the queue move on.
 */
class TaskDispatcher(private val block: () -> Unit) : InAppTask() {
    override fun execute(isRetry: Boolean) {
        block()
        // The block runs synchronously; the queue moves on only after it returns.
        endTask()
    }
}
