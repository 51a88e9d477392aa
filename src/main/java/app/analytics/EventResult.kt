package app.analytics

/**
 * The outcome of a request to the ad service.
 */
sealed class EventResult {
    object Success : EventResult()

    /**
     * A Failure carries a code and a message; Success is one shared object with nothing in it.
     */
    class Failure(val code: Int, val message: String) : EventResult()
}
