package app.tracking

/**
 * Hands a video ad's events on to its trackers.
 */
class VideoTrackingDelegate {
    val trackers: MutableList<ViewabilityTracker> = ArrayList()

    /**
     * Every tracker is told, in the order it was added.
     */
    fun onVideoError() = trackers.forEach { it.notifyAdFailed() }
}
