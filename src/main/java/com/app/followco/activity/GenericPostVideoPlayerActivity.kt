/*
 * Plays one video, passed by URL in the launching intent, in an ExoPlayer view with its caption
 * and like and comment counts shown below, and lets the user download the file once write-storage
 * permission is granted. onCreate reads the intent extras, builds the media source and wires the
 * fullscreen and download buttons. If the URL is missing or empty, the activity finishes at once.
 * Each onResume builds and prepares a new player; onPause saves the window and position and then
 * releases it, so the next onResume seeks back. Those values and the fullscreen flag also survive
 * recreation through the saved-state bundle.
 */
package com.app.followco.activity

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.app.followco.R
import app.util.Utilities
import app.ui.FullScreenDialog
import app.ui.PlayerToggleListener
import app.ui.VideoUrlClickListener
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import text.DpUtil

class GenericPostVideoPlayerActivity : BaseActivity() {
    /**
     * A new instance is built in every onResume and released in onPause through the player view;
     * onDestroy releases whatever instance is still held here.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * True while the player view should sit in the fullscreen dialog. onResume reads it to move
     * the view there, closeFullscreenDialog clears it, and onSaveInstanceState saves it.
     */
    var mExoPlayerFullscreen: Boolean = false
    var mFullScreenDialog: Dialog? = null

    var mFullScreenIcon: ImageView? = null
    var mFullScreenButton: FrameLayout? = null

    /**
     * Keeps downloadResource from starting a second permission request while one is still pending;
     * cleared when the result for request code 9215 arrives.
     */
    private var isWriteExternalPermissionBeingAsked: Boolean = false
    /**
     * Assigned in onCreate only on the path that keeps the activity open; every other path calls
     * finish().
     */
    lateinit var videoURL: String
    private var downloadButton: ImageButton? = null

    /**
     * Built once in onCreate and handed to each new player in onResume, whose `!!` relies on
     * onCreate having set it.
     */
    private var mediaSource: ProgressiveMediaSource? = null

    /**
     * Starts at 0, not C.INDEX_UNSET, and a missing bundle key also reads as 0. So onResume always
     * seeks, on first start to window 0 at position 0.
     */
    private var mResumeWindow: Int = 0
    private var mResumePosition: Long = 0
    /**
     * Taken from the "username" extra and may be null; it is passed unchanged to
     * Utilities.downloadFile.
     */
    var prefixForDownloadedFile: String? = null

    // The layout's views, looked up once: the player view keeps being found while it sits in the full screen
    // dialog.
    private val exo_player_view_video: PlayerView by lazy { findViewById(R.id.exo_player_view_video) }
    private val content_view: ConstraintLayout by lazy { findViewById(R.id.content_view) }
    private val linear_layout_media_info: LinearLayout by lazy { findViewById(R.id.linear_layout_media_info) }
    private val text_view_caption: TextView by lazy { findViewById(R.id.text_view_caption) }
    private val text_view_like_count: TextView by lazy { findViewById(R.id.text_view_like_count) }
    private val text_view_comment: TextView by lazy { findViewById(R.id.text_view_comment) }


    /**
     * Bundle keys shared by onSaveInstanceState and the restore step in onCreate.
     */
    private val stateResumeWindow = "resumeWindow"
    private val stateResumePosition = "resumePosition"
    private val statePlayerFullscreen = "playerFullscreen"


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_full_screen_video)
        window.setFlags(
            1024,
            1024
        )

        // Restores what onSaveInstanceState stored. Keys that are absent read as 0, 0L and false.
        if (bundle != null) {
            mResumeWindow = bundle.getInt(stateResumeWindow)
            mResumePosition = bundle.getLong(stateResumePosition)
            mExoPlayerFullscreen = bundle.getBoolean(statePlayerFullscreen)
        }

        // Only the `return` inside these checks keeps the activity open. A missing, null or empty
        // "video_url" falls through to finish().
        if (intent != null) {
            if (intent.extras != null && intent.hasExtra("video_url") && intent.extras!!.getString(
                    "video_url"
                ) != null
            ) {

                val videoUrlStr = intent.extras!!.getString("video_url")

                if (!videoUrlStr.isNullOrEmpty()) {
                    if (mediaSource == null) {

                        prefixForDownloadedFile = intent.extras!!.getString("username")
                        videoURL = intent.extras!!.getString("video_url")!!


                        // Created up front so that onResume and closeFullscreenDialog can move the
                        // player view into and out of this dialog.
                        mFullScreenDialog =
                            FullScreenDialog(
                                this,
                                this,
                                android.R.style.Theme_Black_NoTitleBar_Fullscreen
                            )

                        exo_player_view_video.getChildAt(2)

                        // These views are looked up inside the player view's controller layout, so
                        // that layout must contain these ids. A missing id leaves null, and the
                        // `!!` below then throws.
                        mFullScreenIcon =
                            exo_player_view_video.findViewById(R.id.exo_fullscreen_icon)
                        mFullScreenButton =
                            exo_player_view_video.findViewById(R.id.exo_fullscreen_button)
                        mFullScreenButton!!.setOnClickListener(
                            PlayerToggleListener(
                                this
                            )
                        )

                        downloadButton = exo_player_view_video.findViewById(R.id.button_download)
                        downloadButton!!.setOnClickListener(VideoUrlClickListener(this))

                        // DefaultDataSourceFactory serves the URI by its scheme.
                        // ProgressiveMediaSource treats the URL as a single media file rather than
                        // an adaptive stream.
                        val userAgent = Util.getUserAgent(this, "com.app.followco")
                        val dataSourceFactory =
                            DefaultDataSourceFactory(
                                this,
                                userAgent
                            )

                        mediaSource =
                            ProgressiveMediaSource.Factory(dataSourceFactory).setExtractorsFactory(
                                DefaultExtractorsFactory()
                            ).createMediaSource(
                                Uri.parse(
                                    videoURL
                                )
                            )

                        // A missing or empty caption hides the view rather than showing blank
                        // text.
                        val captionStr: String? = intent.extras!!.getString("caption_text")
                        if (!captionStr.isNullOrEmpty()) {
                            text_view_caption.text = intent.extras!!.getString("caption_text")
                        } else {
                            text_view_caption.visibility = View.GONE
                        }

                        // getInt returns 0 for a missing extra, so absent counts are shown as the
                        // formatted value of 0.
                        text_view_like_count.text =
                            DpUtil.formatCount(intent.extras!!.getInt("like_count"))

                        text_view_comment.text =
                            DpUtil.formatCount(intent.extras!!.getInt("comment_count"))




                        linear_layout_media_info.visibility = View.VISIBLE

                        return
                    }
                }

            }
        }
        finish()
    }

    override fun onDestroy() {
        if (player != null) {
            player!!.release()
        }
        super.onDestroy()
    }

    /**
     * The position is read before the release because onResume builds a new player. Math.max
     * clamps a negative position to 0. Dismissing the dialog leaves mExoPlayerFullscreen
     * unchanged, so onResume moves the view back into fullscreen.
     */
    override fun onPause() {
        super.onPause()
        if (exo_player_view_video != null && exo_player_view_video.player != null) {
            mResumeWindow = exo_player_view_video.player!!.currentWindowIndex
            mResumePosition =
                Math.max(0, exo_player_view_video.player!!.contentPosition)
            exo_player_view_video.player!!.release()
        }
        if (mFullScreenDialog != null) {
            mFullScreenDialog!!.dismiss()
        }
    }


    /**
     * Code 9215 matches the request made in downloadResource. The pending flag is cleared first so
     * that a later tap can ask again. An empty grantResults array does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            9215 -> {
                isWriteExternalPermissionBeingAsked = false

                if (grantResults.isNotEmpty()) {
                    try {
                        // When permission is granted, the download starts with the URL and prefix
                        // stored in onCreate, so the user need not tap again.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (ContextCompat.checkSelfPermission(
                                    this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                downloadResource(videoURL, prefixForDownloadedFile)
                            }
                        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            Utilities.showPermissionNeverAskDialog(this)
                        }
                    } catch (exception: IndexOutOfBoundsException) {
                    }

                }
            }
            else -> {

                super.onRequestPermissionsResult(requestCode, permissions, grantResults)

            }
        }

    }

    /**
     * The player is rebuilt here because onPause released the previous one. REPEAT_MODE_ONE loops
     * the single video.
     */
    override fun onResume() {
        super.onResume()

        // a factory to create an AdaptiveVideoTrackSelection
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()

        // used for video track selection
        val videoTrackSelector =
            DefaultTrackSelector(videoTrackSelectionFactory)

        // create the player


        player = SimpleExoPlayer.Builder(this).setTrackSelector(videoTrackSelector).build()
        player?.videoScalingMode = C.VIDEO_SCALING_MODE_DEFAULT
        player?.repeatMode = Player.REPEAT_MODE_ONE
        exo_player_view_video.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        exo_player_view_video.useController = true


        // set the simple player view's player
        exo_player_view_video.player = player


        // With the initial values, this is true, so the seek runs before prepare and playback
        // starts at the saved window and position.
        val haveResumePosition = mResumeWindow != C.INDEX_UNSET
        if (haveResumePosition) {
            exo_player_view_video.player?.seekTo(mResumeWindow, mResumePosition)
        }

        // prepare media source with passed video uri
        (exo_player_view_video.player as SimpleExoPlayer?)?.prepare(this.mediaSource!!)
        // set the simple player to start when ready (after loading or buffering is complete)
        exo_player_view_video.player?.playWhenReady = true


        // The view must leave its current parent before addContentView, because a view can have
        // only one parent. The icon switches to the shrink drawable so the button now reads as
        // "exit fullscreen".
        if (mExoPlayerFullscreen) {
            (exo_player_view_video.parent as ViewGroup).removeView(exo_player_view_video)
            mFullScreenDialog?.addContentView(
                exo_player_view_video,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            mFullScreenIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_fullscreen_shrink
                )
            )
            mFullScreenDialog?.show()
        }
    }

    /**
     * Stores the values captured in the last onPause. The position is not read from the player
     * here.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putInt(stateResumeWindow, mResumeWindow)
        bundle.putLong(stateResumePosition, mResumePosition)
        bundle.putBoolean(statePlayerFullscreen, mExoPlayerFullscreen)
        super.onSaveInstanceState(bundle)
    }

    /**
     * Without permission, this only asks for it once, and the download then continues from
     * onRequestPermissionsResult. With permission, the download button is hidden so that repeated
     * taps do not start more downloads.
     */
    fun downloadResource(videoURL: String, prefix: String?) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // When the permission is not ask then only we will ask the permission for the first time.
            if (!isWriteExternalPermissionBeingAsked) {
                isWriteExternalPermissionBeingAsked = true
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    9215
                )

            }
        } else {
            downloadButton?.visibility = View.GONE
            Utilities.downloadFile(videoURL, prefix)
        }
    }


    companion object {
        /**
         * Moves the player view from the fullscreen dialog back into the activity layout.
         */
        @JvmStatic
        fun closeFullscreenDialog(activity: GenericPostVideoPlayerActivity) {
            (activity.exo_player_view_video.parent as ViewGroup).removeView(activity.exo_player_view_video)
            // A height of 0 combined with the top and bottom constraints below lets the view fill
            // the space between the parent's top and the media info row.
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            )

            activity.exo_player_view_video.layoutParams = params

            activity.content_view.addView(activity.exo_player_view_video)

            // Cloning the current constraints of content_view keeps the other children's
            // constraints when the set is applied.
            val set = ConstraintSet()
            set.clone(activity.content_view)

            set.connect(
                activity.exo_player_view_video.id, ConstraintSet.BOTTOM,
                activity.linear_layout_media_info.id, ConstraintSet.TOP, 0
            )

            set.connect(
                activity.exo_player_view_video.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START, 0
            )

            set.connect(
                activity.exo_player_view_video.id, ConstraintSet.END,
                ConstraintSet.PARENT_ID, ConstraintSet.END, 0
            )

            set.connect(
                activity.exo_player_view_video.id, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0
            )

            set.applyTo(activity.content_view)

            // Clearing the flag stops the next onResume from moving the view back into the dialog.
            // The icon returns to the expand drawable.
            activity.mExoPlayerFullscreen = false
            activity.mFullScreenDialog?.dismiss()
            activity.mFullScreenIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.ic_fullscreen_expand
                )
            )
        }
    }


}
