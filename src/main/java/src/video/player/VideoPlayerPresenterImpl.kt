package video.player

import android.app.Activity
import android.net.Uri
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class VideoPlayerPresenterImpl(val videoPlayerView: VideoPlayerView, private val videoURL: String, viewStateEvents: ReceiveChannel<VideoPlayerViewState>, scope: CoroutineScope) : VideoPlayerPresenter, CoroutineScope by scope {

    private var seekPosition = 0
    private var job: Job? = null

    init {
        launch {
            // Events are handled one at a time in arrival order until the channel closes or the
            // scope is cancelled.
            viewStateEvents.consumeEach {videoState ->
                when (videoState) {
                    is VideoPlayerViewState.SeekPosition -> seekPosition = videoState.position
                    VideoPlayerViewState.Load -> (videoPlayerView as VideoPlayerViewImpl).videoView.setVideoURI(Uri.parse(videoURL))
                    VideoPlayerViewState.ToggleControls -> (videoPlayerView as VideoPlayerViewImpl).controlsLayout?.let {
                        it.visibility = if (it.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                    }
                    // Complete, Close and Error all end playback the same way: reset the view,
                    // then finish the hosting activity.
                    VideoPlayerViewState.Complete, VideoPlayerViewState.Close, VideoPlayerViewState.Error -> finishVideo()
                }
            }
        }
    }

    override fun finishVideo() {
        job?.cancel()
        (videoPlayerView as VideoPlayerViewImpl).apply {
            reset()
            (videoView.context as Activity).finish()
        }
    }
}
