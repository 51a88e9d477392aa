/*
 * Runs the video screen by consuming view-state events on a coroutine in the supplied scope.
 * Attaching loads the URL, pausing records the seek position, root clicks toggle the controls, and
 * completion, close or a playback error finish the video.
 */
package video.player

import android.app.Activity
import android.net.Uri
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class VideoPlayerPresenterImpl(@JvmField val videoPlayerView: VideoPlayerView, private val videoURL: String, viewStateEvents: ReceiveChannel<VideoPlayerViewState>, scope: CoroutineScope) : VideoPlayerPresenter, CoroutineScope by scope {

    /**
     * Changed only by VideoPaused events; starts at 0.
     */
    @JvmField var seekPosition = 0
    /**
     * Cancelled by finishVideo when non-null.
     */
    @JvmField var job: Job? = null

    init {
        launch {
            viewStateEvents.consumeEach {videoState ->
                when (videoState) {
                    is VideoPlayerViewState.VideoPaused -> seekPosition = videoState.seekPosition
                    is VideoPlayerViewState.ViewAttached -> (videoPlayerView as VideoPlayerLayout).videoView.setVideoURI(Uri.parse(videoURL))
                    is VideoPlayerViewState.RootLayoutClicked -> (videoPlayerView as VideoPlayerLayout).controlsLayout?.let {
                        // VISIBLE becomes INVISIBLE; any other state, including GONE, becomes
                        // VISIBLE.
                        it.visibility = if (it.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                    }
                    is VideoPlayerViewState.VideoCompleted, is VideoPlayerViewState.CloseButtonClicked, is VideoPlayerViewState.VideoPlaybackError -> finishVideo()
                }
            }
        }
    }

    /**
     * Cancels the job, resets the layout, then finishes the Activity. The view's context must be
     * an Activity.
     */
    override fun finishVideo() {
        job?.cancel()
        (videoPlayerView as VideoPlayerLayout).apply {
            reset()
            (videoView.context as Activity).finish()
        }
    }
}
