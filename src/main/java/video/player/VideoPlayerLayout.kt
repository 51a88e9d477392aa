package video.player

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.VideoView
import app.layout.LayoutParamsFactory
import app.video.controls.VideoController
import com.hyprmx.android.R
import kotlinx.coroutines.channels.BroadcastChannel

/**
 * The player's views (layout hyprmx_video_player): it sends what happens to them into [viewStateChannel].
 */
class VideoPlayerLayout(private val viewStateChannel: BroadcastChannel<VideoPlayerViewState>) : VideoPlayerView {
    lateinit var context: Context
    lateinit var videoView: VideoView
    @JvmField var videoContainer: RelativeLayout? = null
    @JvmField var rootLayout: ViewGroup? = null
    var controlsLayout: ViewGroup? = null
    var videoController: VideoController? = null

    fun initView(view: View) {
        context = view.context
        rootLayout = view.findViewById(R.id.hyprmx_video_player_root)
        videoContainer = view.findViewById(R.id.hyprmx_video_container)
        videoContainer?.layoutParams = LayoutParamsFactory.create(context)
        videoView = view.requireViewById(R.id.hyprmx_video_view)
        controlsLayout = view.findViewById(R.id.hyprmx_video_controls)
        videoController = VideoController(context, true).also { controller ->
            controller.setCloseButtonOnClickListener { viewStateChannel.trySend(VideoPlayerViewState.CloseButtonClicked.INSTANCE) }
            controlsLayout?.addView(controller)
        }
        rootLayout?.setOnClickListener { viewStateChannel.trySend(VideoPlayerViewState.RootLayoutClicked.INSTANCE) }
        videoView.setOnCompletionListener { viewStateChannel.trySend(VideoPlayerViewState.VideoCompleted.INSTANCE) }
        videoView.setOnErrorListener { _, _, _ ->
            viewStateChannel.trySend(VideoPlayerViewState.VideoPlaybackError.INSTANCE)
            true
        }
        viewStateChannel.trySend(VideoPlayerViewState.ViewAttached.INSTANCE)
    }

    fun pauseVideo() {
        videoView.pause()
        viewStateChannel.trySend(VideoPlayerViewState.VideoPaused(videoView.currentPosition))
    }

    fun reset() {
        videoView.stopPlayback()
        viewStateChannel.close()
    }
}
