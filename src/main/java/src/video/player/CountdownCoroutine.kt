/*
 * Refreshes the controller's remaining-time widget every 200 ms until the given scope stops being
 * active, reading duration and position from the presenter's video view.
 */
package video.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class CountdownCoroutine(private val presenter: VideoPlayerPresenterImpl){

    suspend fun countdown(coroutineScope: CoroutineScope) {
        while (coroutineScope.isActive) {
            (presenter.videoPlayerView as VideoPlayerLayout).apply {
                // With no controller the update is skipped, but the loop keeps polling.
                videoController?.let {
                    val duration = videoView.duration
                    val currentPosition = videoView.currentPosition
                    // Example: duration 30000 and position 12000 give 18000 for the widget.
                    val remainingTime: Int = duration - currentPosition
                    it.updateDurationWidget(remainingTime)
                }
            }
            delay(200)
        }
    }
}
