/*
 * Plays one user's stories inside an outer pager hosted by the activity. The stories come either
 * from a serialized reel or from a single own story item. Each story gets a thin progress bar in a
 * row. A photo is timed by an ObjectAnimator that fills its bar. A video is played by a freshly
 * built ExoPlayer. Presses on the previous/next zones pause and resume both. When the last story
 * ends, the outer pager moves on or the activity finishes. The shared state is
 * visibleItemPosition, which indexes storyList and, through each item's cachedState, its bar. The
 * order matters: onCreateView must fill storyList before onViewCreated builds the bars.
 */
package app.fragments

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.api.model.MediaType
import app.api.model.StoryItem
import app.api.model.User
import app.api.model.UserReel
import app.bootstrap.SubscriptionDataManager
import app.util.Utilities

import com.app.followco.R
import com.app.followco.util.RtlViewPager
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
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.squareup.picasso.Picasso

import java.util.ArrayList

class WatchStoriesFragment : Fragment() {

    /**
     * Argument key under which the creator passes this page's position; onCreateView reads it into
     * selectedStoryPosition.
     */
    val EXTRA_POSITION = "EXTRA_POSITION"

    /**
     * The player for the current video story, or null when none is built; releasePlayer nulls it,
     * so every use is null-checked.
     */
    internal var exoPlayer: SimpleExoPlayer? = null
    /**
     * Assigned in onViewCreated only when an activity is attached, so code that touches it is
     * reached only after that assignment.
     */
    internal lateinit var customViewPagerStories: RtlViewPager
    /**
     * The animator filling the current story's bar; each start replaces it, and pauseAnimation
     * cancels whichever one is current.
     */
    private var progressBarFillAnimation: ObjectAnimator? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    internal var selectedStoryPosition = 0
    /**
     * Index into storyList of the story on screen; also used to index userReel.mediaList, which
     * works because storyList was copied from that list in the same order.
     */
    internal var visibleItemPosition = 0

    internal var prefixForDownloadedFile: String? = null

    private var pressTime = 0L
    private var disableFillAnimation = false
    internal var isFragmentVisible = false
    private var isOnPauseCalled = false
    /**
     * Milliseconds still to run when the fill animation is resumed after a press;
     * startProgressBarSmoothAnimation uses it as the animator duration.
     */
    internal var remainingTime: Long = 0
    /**
     * Bar progress, 0 to 100, captured on ACTION_DOWN so a resumed animation continues from the
     * same point.
     */
    internal var remainingProgress = 0
    private var isShowAllViewsOnScreenCalled = false
    internal var isVideoStoryStoppedByUser = false
    internal var userReel: UserReel? = null
    private var userOwnMediaItem: StoryItem? = null
    private var viewPagerPosition = 0
    private var userOwnUsername: String? = null
    private var userOwnName: String? = null
    private var userProfilePicUrl: String? = null
    internal var isUserSelfStoriesList = false
    internal var userPk: Long? = null
    internal var isVideoStoryBuffering = false

    // default is 5 sec
    val limit = 5
    internal var storyList: MutableList<StoryItem> = ArrayList()

    /**
     * Milliseconds a press must last to count as a hold that pauses and resumes, rather than a tap
     * that the click listeners handle.
     */
    private var storyPassageInterval: Long = 500

    private var isWriteExternalPermissionBeingAsked = false
    /**
     * URL of the story currently shown, kept so a download can proceed after the permission result
     * arrives.
     */
    internal var mediaUrlToBeDownloaded: String? = null

    /**
     * Handles press-and-hold on both tap zones. Returning false on ACTION_DOWN and on short taps
     * lets the click and long-click listeners still receive the gesture. Returning true on a long
     * ACTION_UP consumes it, so a hold does not also skip to another story.
     */
    private val onTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                // The animator's target is the bar it fills, so its current progress tells how far
                // the story has got; with no animator the story counts as not started.
                remainingProgress = if (progressBarFillAnimation?.target != null) (progressBarFillAnimation?.target as RoundedHorizontalProgressBar).progress else 0
                if (storyList.size > 0 && visibleItemPosition < storyList.size) {
                    if (storyList[visibleItemPosition].mediaType == MediaType.video) {
                        // For a video, the remaining share scales the previous remainingTime.
                        // Example: progress 40 and remainingTime 10000 give 0.6 * 10000 = 6000 ms.
                        remainingTime = (((100F - remainingProgress) / 100F) * remainingTime).toLong()
                        if (exoPlayer != null) {
                            if (exoPlayer!!.playWhenReady) {
                                // The player is paused only when it is actually playing, not
                                // ended, idle or buffering. In those other states it falls through
                                // to pausing just the bar.
                                if (exoPlayer!!.playbackState != Player.STATE_ENDED && exoPlayer!!.playbackState != Player.STATE_IDLE && exoPlayer!!.playbackState != Player.STATE_BUFFERING) {
                                    exoPlayer!!.playWhenReady = false
                                    pauseAnimation()
                                    return@OnTouchListener false
                                }
                            }
                        }
                    } else {
                        // For a photo, the remaining share of the fixed 5000 ms is used. Example:
                        // progress 40 gives 0.6 * 5000 = 3000 ms.
                        remainingTime = (((100F - remainingProgress) / 100F) * limit * 1000).toLong()
                    }
                } else {
                    remainingTime = (((100F - remainingProgress) / 100F) * limit * 1000).toLong()
                }
                pauseAnimation()
                return@OnTouchListener false
            }
            MotionEvent.ACTION_UP -> {
                val now = System.currentTimeMillis()
                if (storyList.size > 0 && visibleItemPosition < storyList.size) {
                    if (storyList[visibleItemPosition].mediaType == MediaType.video) {
                        if (exoPlayer != null) {
                            // A video that is still playing was not paused by ACTION_DOWN (it was
                            // buffering, for instance), so nothing is resumed here.
                            if (!exoPlayer!!.playWhenReady) {
                                // Only a hold longer than storyPassageInterval restarts playback;
                                // a short tap leaves the video paused and returns false so the
                                // click listener decides what happens next.
                                if (storyPassageInterval < now - pressTime) {
                                    exoPlayer!!.playWhenReady = true
                                    isVideoStoryStoppedByUser = true
                                } else {
                                    return@OnTouchListener false
                                }
                            } else {
                                return@OnTouchListener false
                            }
                        }
                    }
                }
                // A hold resumes the bar from remainingProgress over remainingTime and fades the
                // overlays back in.
                if (storyPassageInterval < now - pressTime) {
                    showAllViewsOnScreen()
                    resumeAnimation(true)
                }
                return@OnTouchListener storyPassageInterval < now - pressTime
            }
        }
        false
    }

    /**
     * Shows up to three viewer avatars. For one, two, or three and more viewers, that many avatars
     * are loaded and the seen-by row and bottom frame are made visible. For zero, only the avatar
     * containers are hidden, and the row's visibility is left as it was.
     */
    private fun setSeenByUsers(viewers: List<User>) {
        when (viewers.size) {
            1 -> {
                Picasso.get().load(viewers[0].profilePicture).into(requireView().findViewById<View>(R.id.image_view_seen_by_1) as ImageView, null)
                requireView().findViewById<View>(R.id.container_seen_by_1).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.container_seen_by_2).visibility = View.GONE
                requireView().findViewById<View>(R.id.container_seen_by_3).visibility = View.GONE
                requireView().findViewById<View>(R.id.linear_layout_story_seen_by).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.frame_layout_story_info_bottom).visibility = View.VISIBLE
            }
            2 -> {
                Picasso.get().load(viewers[0].profilePicture).into(requireView().findViewById<View>(R.id.image_view_seen_by_1) as ImageView, null)
                Picasso.get().load(viewers[1].profilePicture).into(requireView().findViewById<View>(R.id.image_view_seen_by_2) as ImageView, null)
                requireView().findViewById<View>(R.id.container_seen_by_1).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.container_seen_by_2).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.container_seen_by_3).visibility = View.GONE
                requireView().findViewById<View>(R.id.linear_layout_story_seen_by).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.frame_layout_story_info_bottom).visibility = View.VISIBLE
            }
            0 -> {
                requireView().findViewById<View>(R.id.container_seen_by_1).visibility = View.GONE
                requireView().findViewById<View>(R.id.container_seen_by_2).visibility = View.GONE
                requireView().findViewById<View>(R.id.container_seen_by_3).visibility = View.GONE
            }
            else -> {
                for (i in 0..2) {
                    Picasso.get().load(viewers[0].profilePicture).into(requireView().findViewById<View>(R.id.image_view_seen_by_1) as ImageView, null)
                    Picasso.get().load(viewers[1].profilePicture).into(requireView().findViewById<View>(R.id.image_view_seen_by_2) as ImageView, null)
                    Picasso.get().load(viewers[2].profilePicture).into(requireView().findViewById<View>(R.id.image_view_seen_by_3) as ImageView, null)
                }
                requireView().findViewById<View>(R.id.container_seen_by_1).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.container_seen_by_2).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.container_seen_by_3).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.linear_layout_story_seen_by).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.frame_layout_story_info_bottom).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Fills the overlay for the given story and starts showing it. It sets the relative publish
     * time and the seen-by or privacy info, and resets the per-story flags. A photo is then loaded
     * into the image view; a video is handed to initVideo. The story's URL is kept in
     * mediaUrlToBeDownloaded for the download flow.
     */
    internal fun setCurrentStory(storyItem: StoryItem?) {
        if (storyItem != null) {
            // takenAt is compared against seconds since the epoch, so elapsedTime is in seconds.
            val currentTime = (System.currentTimeMillis() / 1000).toInt()
            val publishedTime = storyItem.takenAt
            val elapsedTime = currentTime - publishedTime

            var publishedTimeStr = ""
            // Buckets elapsedTime into a relative label. Example: 4000 s falls in 3600..7199 and
            // gives the one-hour string; 300000 s falls in 172800..604799 and gives 300000 / 86400
            // = 3 days. A value of zero or below matches no branch, and the label stays empty.
            if (elapsedTime == 1) {
                publishedTimeStr = getString(R.string.one_second_ago)
            } else if (elapsedTime in 2..59) {
                publishedTimeStr = String.format(getString(R.string.seconds_ago), elapsedTime)
            } else if (elapsedTime in 60..119) {
                publishedTimeStr = getString(R.string.one_minute_ago)
            } else if (elapsedTime in 120..3599) {
                publishedTimeStr = String.format(getString(R.string.minutes_ago), elapsedTime / 60)
            } else if (elapsedTime in 3600..7199) {
                publishedTimeStr = getString(R.string.one_hour_ago)
            } else if (elapsedTime in 7200..86399) {
                publishedTimeStr = String.format(getString(R.string.hours_ago), elapsedTime / 3600)
            } else if (elapsedTime in 86400..172799) {
                publishedTimeStr = getString(R.string.one_day_ago)
            } else if (elapsedTime in 172800..604799) {
                publishedTimeStr = String.format(getString(R.string.days_ago), elapsedTime / 86400)
            } else if (elapsedTime in 604800..1209599) {
                publishedTimeStr = getString(R.string.one_week_ago)
            } else if (elapsedTime > 1209599) {
                publishedTimeStr = java.lang.String.format(getString(R.string.weeks_ago), elapsedTime / 604800)
            }
            view?.findViewById<TextView>(R.id.text_view_story_published_time)?.text = publishedTimeStr
        }
        if (userReel != null) {
            val userReelMedia = userReel!!.mediaList[visibleItemPosition]
            // Viewer data present: show avatars and count; otherwise the privacy row is shown,
            // except for one's own stories or when the subscription model has
            // watchAnonymousStoryPromoMode set, which instead get an empty seen-by state.
            if (userReelMedia.viewers != null && userReelMedia.viewers!!.size > 0) {
                setSeenByUsers(userReelMedia.viewers!!)
                setViewerCountForSeenBy(userReelMedia.viewerCount)
            } else {
                val settings = SubscriptionDataManager.subscriptionStatusModel
                val isAnonymousPromoViewMode = settings?.watchAnonymousStoryPromoMode ?: false
                if (isUserSelfStoriesList || isAnonymousPromoViewMode) {
                    setViewerCountForSeenBy(0)
                    setSeenByUsers(ArrayList())
                } else {
                    requireView().findViewById<View>(R.id.linear_layout_story_privacy).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.frame_layout_story_info_bottom).visibility = View.VISIBLE
                }
            }
        }
        isShowAllViewsOnScreenCalled = false
        isVideoStoryStoppedByUser = false
        if (storyItem!!.mediaType == MediaType.photo) {
            if (activity != null) {
                view?.findViewById<View>(R.id.progress_bar_loading)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.image_view_story_photo)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.image_view_story_video_thumbnail)?.visibility = View.INVISIBLE
                view?.findViewById<View>(R.id.exo_player_story_video)?.visibility = View.INVISIBLE
                // The loading spinner made visible above stays up until ImageLoadCallback, which
                // receives this fragment and the story, handles the load result.
                Picasso.get().load(storyItem.imageUrl).into(requireView().findViewById<View>(R.id.image_view_story_photo) as ImageView, ImageLoadCallback(activity!!, this, storyItem))
                mediaUrlToBeDownloaded = storyItem.imageUrl
            }
        } else {
            mediaUrlToBeDownloaded = storyItem.videoUrl
            // The bar is reset to 0 before the player is built, so a replayed video starts with an
            // empty bar.
            setDefaultVideoProgress()
            initVideo(storyItem)
        }
    }


    fun setDefaultVideoProgress() {

        // Bounds check keeps an out-of-range index from throwing; cachedState holds the bar built
        // for that story in onViewCreated.
        if (storyList.size > 0 && visibleItemPosition < storyList.size) {
            // reset the current story's progress bar to 0
            val cont = storyList[visibleItemPosition].cachedState
            cont?.progress = 0

        }
    }

    /**
     * Advance stories to next item in story list
     */
    fun setNextStory() {
        if (customViewPagerStories.adapter != null) {
            // selectedStoryPosition is one-based, so it is the next page's index: the outer pager
            // moves there, or the activity finishes when there is no later page to go to.
            if (selectedStoryPosition < customViewPagerStories.adapter!!.count) {
                pauseAnimation()
                customViewPagerStories.setCurrentItem(selectedStoryPosition, true)
            } else {
                if (activity != null) {
                    activity!!.finish()
                }
            }
        }
    }


    /**
     * Fades the progress row, user info and bottom frame in over 250 ms using one shared
     * AlphaAnimation. The views become VISIBLE only when it ends, at which point
     * isVideoStoryBuffering is cleared. If the row is already visible, nothing is animated.
     */
    fun showAllViewsOnScreen() {
        isVideoStoryBuffering = true
        if (requireView().findViewById<View>(R.id.linear_layout_progress_bars).visibility == View.VISIBLE) {
            return
        }

        val fadeInAnimation = AlphaAnimation(0f, 1f)
        fadeInAnimation.interpolator = DecelerateInterpolator()
        fadeInAnimation.duration = 250
        requireView().findViewById<View>(R.id.linear_layout_progress_bars).startAnimation(fadeInAnimation)
        requireView().findViewById<View>(R.id.constraint_layout_user_info).startAnimation(fadeInAnimation)
        requireView().findViewById<View>(R.id.frame_layout_story_info_bottom).startAnimation(fadeInAnimation)

        fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // The listener can fire after the fragment has been detached or lost its view;
                // the guard keeps requireView from being called then.
                if (!isDetached && view != null) {
                    isVideoStoryBuffering = false
                    requireView().findViewById<View>(R.id.linear_layout_progress_bars).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.constraint_layout_user_info).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.frame_layout_story_info_bottom).visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
    }

    /**
     * Reads the story source from the arguments and fills storyList before the view exists. Reels
     * and own items arrive as JSON strings parsed by the UserReel and StoryItem constructors. With
     * neither present, the fragment removes itself but still returns an inflated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (arguments != null) {
            selectedStoryPosition = arguments!!.getInt(EXTRA_POSITION)
            if (arguments!!.containsKey("reelsTrayItem")) {
                val jsonString = arguments!!.getString("reelsTrayItem")
                this.userReel = UserReel(jsonString!!)
            }
            if (arguments!!.containsKey("userOwnMediaItem")) {
                val jsonString = arguments!!.getString("userOwnMediaItem")
                userOwnMediaItem = StoryItem(jsonString!!)
            }
            if (arguments!!.containsKey("userOwnName")) {
                userOwnName = arguments!!.getString("userOwnName")
            }
            if (arguments!!.containsKey("userOwnUsername")) {
                userOwnUsername = arguments!!.getString("userOwnUsername")
            }
            if (arguments!!.containsKey("userProfilePicUrl")) {
                userProfilePicUrl = arguments!!.getString("userProfilePicUrl")
            }
            if (arguments!!.containsKey("isUserSelfStoriesList")) {
                isUserSelfStoriesList = arguments!!.getBoolean("isUserSelfStoriesList", false)
            }
            if (arguments!!.containsKey("userPk")) {
                userPk = arguments!!.getLong("userPk")
            }

            // A reel takes priority; an own item gives a single-entry list.
            if (userReel != null) {
                storyList.addAll(userReel!!.mediaList)
            } else if (userOwnMediaItem != null) {
                storyList.add(userOwnMediaItem!!)
            } else {
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.remove(this@WatchStoriesFragment)
                    fragmentTransaction.commit()
                }
            }
        }
        return inflater.inflate(R.layout.fragment_watch_stories, container, false)
    }

    /**
     * The pager belongs to the activity and outlives this view. The listener is removed here so a
     * recreated view, which registers a new one in onViewCreated, does not leave an old listener
     * calling into a view that is gone. The let guard also skips the lateinit pager when no
     * listener was ever registered.
     */
    override fun onDestroyView() {
        pageChangeListener?.let { customViewPagerStories.removeOnPageChangeListener(it) }
        pageChangeListener = null
        super.onDestroyView()
    }

    /**
     * Clearing storyList makes the index guards elsewhere skip work after detach; the animation
     * and player are stopped so neither callback fires into a detached fragment.
     */
    override fun onDetach() {
        storyList.clear()
        pauseAnimation()
        releasePlayer()
        super.onDetach()
    }

    /**
     * The player is fully released, not just paused, so onResume must build a new one through
     * initVideo; isOnPauseCalled tells onResume that this happened.
     */
    override fun onPause() {
        isOnPauseCalled = true
        pauseAnimation()
        releasePlayer()
        super.onPause()
    }

    /**
     * Handles the result of the storage permission asked for in downloadResource, which uses the
     * same request code. The pending flag is cleared so later downloads can ask again. On a grant,
     * the saved URL is downloaded with prefixForDownloadedFile. On a denial where no rationale
     * should be shown, Utilities.showPermissionNeverAskDialog is called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (!isAdded || isDetached || activity == null) {
            return
        }
        val activity = activity
        when (requestCode) {
            9215 -> {
                isWriteExternalPermissionBeingAsked = false
                if (grantResults.isNotEmpty()) {
                    try {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                if (mediaUrlToBeDownloaded != null) {
                                    downloadResource(mediaUrlToBeDownloaded!!, prefixForDownloadedFile)
                                }
                            }
                        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Utilities.showPermissionNeverAskDialog(activity)
                            }
                        }
                    } catch (e: IndexOutOfBoundsException) {
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Only a fragment that was paused while visible restarts. A video is rebuilt from the start
     * with an empty bar. A photo's bar restarts from 0 over the full 5000 ms, because
     * resumeAnimation(false) ignores remainingProgress.
     */
    override fun onResume() {
        if (isOnPauseCalled && isFragmentVisible) {
            isOnPauseCalled = false
            if (storyList.size > 0 && visibleItemPosition < storyList.size && storyList[visibleItemPosition].mediaType == MediaType.video) {
                isVideoStoryStoppedByUser = false
                setDefaultVideoProgress()
                initVideo(storyList[visibleItemPosition])
            } else {
                resumeAnimation(false)
            }
        }
        super.onResume()
    }

    /**
     * Builds the on-screen state after inflation. It fills the header from the reel's user or the
     * own-item arguments, adds one bar per story, and shows the current story or removes the
     * fragment when the list is empty. It then registers the outer pager listener and wires the
     * tap zones. An own item also forces isUserSelfStoriesList to true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userReel != null) {
            // Falls back to the username when the display name is empty.
            requireView().findViewById<TextView>(R.id.text_view_user_name).text = if (!TextUtils.isEmpty(userReel!!.user.name)) userReel!!.user.name else userReel!!.user.username
            Picasso.get().load(userReel!!.user.profilePicture).into(requireView().findViewById<View>(R.id.image_view_profile_pic) as ImageView, null)
            prefixForDownloadedFile = userReel!!.user.username
        }
        if (userOwnMediaItem != null) {
            isUserSelfStoriesList = true
            prefixForDownloadedFile = userOwnUsername
            requireView().findViewById<TextView>(R.id.text_view_user_name).text = if (!TextUtils.isEmpty(userOwnName)) userOwnName else userOwnUsername
            if (userProfilePicUrl != null) {
                Picasso.get().load(userProfilePicUrl).into(requireView().findViewById<View>(R.id.image_view_profile_pic) as ImageView, null)
            }
            if (userOwnMediaItem!!.viewers != null) {
                setSeenByUsers(userOwnMediaItem!!.viewers!!)
            }
            setViewerCountForSeenBy(userOwnMediaItem!!.viewerCount)
        }

        val layout = requireView().findViewById<LinearLayout>(R.id.linear_layout_progress_bars)

        // Each bar gets weight 1 and the weightSum equals the story count, so the row splits
        // evenly. Example: 4 stories give each bar a quarter of the width.
        layout.weightSum = storyList.size.toFloat()
        for (i in storyList.indices) {
            val progressBar = RoundedHorizontalProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            if (progressBar.context != null) {
                val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utilities.convertDpToPixel(2F, progressBar.context).toInt(),
                        1F)
                layoutParams.marginStart = Utilities.convertDpToPixel(2F, progressBar.context).toInt()
                layoutParams.marginEnd = Utilities.convertDpToPixel(2F, progressBar.context).toInt()
                progressBar.layoutParams = layoutParams
                progressBar.setProgressColors(ContextCompat.getColor(progressBar.context, R.color.story_progress_background), ContextCompat.getColor(progressBar.context, R.color.accent_tint))
                progressBar.isIndeterminate = false
                progressBar.progress = 0
                progressBar.max = 100
                requireView().findViewById<LinearLayout>(R.id.linear_layout_progress_bars).addView(progressBar)
            }
            // Storing the bar on the story lets later code find it by index alone, through
            // storyList[visibleItemPosition].cachedState.
            storyList[i].cachedState = progressBar
        }
        if (storyList.size > 0) {
            setCurrentStory(storyList[visibleItemPosition])
        } else {
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(this@WatchStoriesFragment)
                transaction.commit()
            }
        }
        if (activity != null) {
            customViewPagerStories = activity!!.findViewById(R.id.view_pager_stories)
            pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // The argument is the pager's scroll state, so 0 is ViewPager.SCROLL_STATE_IDLE.
                // When a drag settles back on this visible page after the bar was paused, the
                // current story restarts: a video gets a new player and an empty bar, and a photo
                // resumes from the captured progress.
                override fun onPageScrollStateChanged(position: Int) {
                    if (disableFillAnimation) {
                        if (isFragmentVisible) {
                            if (position == 0) {
                                if (storyList.size > 0) {
                                    if (visibleItemPosition >= storyList.size) {
                                        visibleItemPosition = storyList.size - 1
                                    }
                                    viewPagerPosition = visibleItemPosition
                                    if (storyList[viewPagerPosition].mediaType == MediaType.video) {
                                        isVideoStoryStoppedByUser = false
                                        setDefaultVideoProgress()
                                        releasePlayer()
                                        initVideo(storyList[visibleItemPosition])
                                    } else {
                                        resumeAnimation(true)
                                    }
                                    showAllViewsOnScreen()
                                }
                            }
                        }
                    }
                }

                override fun onPageSelected(state: Int) {}
            }
            customViewPagerStories.addOnPageChangeListener(pageChangeListener!!)
        }
        // The integer codes are passed to StoryClickListener and StoryLongClickListener along with
        // this fragment, and those classes act on them.
        requireView().findViewById<View>(R.id.previous_story).setOnClickListener(StoryClickListener(1, this))

        requireView().findViewById<View>(R.id.next_story).setOnClickListener(StoryClickListener(2, this))
        requireView().findViewById<View>(R.id.previous_story).setOnLongClickListener(StoryLongClickListener(0, this))
        requireView().findViewById<View>(R.id.next_story).setOnLongClickListener(StoryLongClickListener(1, this))
        requireView().findViewById<View>(R.id.linear_layout_story_seen_by).setOnClickListener(StoryClickListener(3, this))
        requireView().findViewById<View>(R.id.linear_layout_profile_pic).setOnClickListener(StoryClickListener(4, this))
        requireView().findViewById<View>(R.id.btn_download1).setOnClickListener(StoryClickListener(0, this))
        // The same touch listener is set on both zones, so holding either half pauses the story;
        // it returns false on taps, so these click listeners still fire.
        requireView().findViewById<View>(R.id.next_story).setOnTouchListener(onTouchListener)
        requireView().findViewById<View>(R.id.previous_story).setOnTouchListener(onTouchListener)
    }

    /**
     * Tracks whether this page is the one showing in the outer pager. Becoming visible restarts
     * the current story, but only when selectedStoryPosition is non-zero and storyList has items.
     * It clamps the index first. Becoming hidden pauses the bar and stops and rewinds the player
     * without releasing it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentVisible = isVisibleToUser
        if (isVisibleToUser) {
            // The size check skips the restart while storyList is still empty, for instance before
            // onCreateView has filled it.
            if (selectedStoryPosition != 0 && storyList.size > 0) {
                if (visibleItemPosition >= storyList.size) {
                    visibleItemPosition = storyList.size - 1
                }
                viewPagerPosition = visibleItemPosition
                if (storyList[viewPagerPosition].mediaType == MediaType.video) {
                    isVideoStoryStoppedByUser = false
                    setDefaultVideoProgress()
                    releasePlayer()
                    initVideo(storyList[visibleItemPosition])
                } else {
                    // Cancels any running fill before starting a fresh 0-to-100 one, and reloads
                    // the photo since the view may hold a cleared or stale image.
                    pauseAnimation()
                    resumeAnimation(false)
                    Picasso.get().load(storyList[visibleItemPosition].imageUrl).into(requireView().findViewById<View>(R.id.image_view_story_photo) as ImageView, null)
                }
            }
        } else {
            pauseAnimation()
            if (exoPlayer != null) {
                exoPlayer!!.stop()
                exoPlayer!!.seekTo(0L)
            }
        }
    }

    /**
     * A null or zero count hides only the count text; the seen-by row and bottom frame keep their
     * current visibility.
     */
    private fun setViewerCountForSeenBy(viewerCount: Int?) {
        if (viewerCount != null && viewerCount != 0) {
            requireView().findViewById<TextView>(R.id.text_view_seen_by_count).text = String.format(getString(R.string.seen_by), viewerCount)
            requireView().findViewById<View>(R.id.text_view_seen_by_count).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.linear_layout_story_seen_by).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.frame_layout_story_info_bottom).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.text_view_seen_by_count).visibility = View.GONE
        }
    }

    // Story Video
    private fun initVideo(storyItem: StoryItem) {
        if (activity != null) {
            view?.findViewById<View>(R.id.progress_bar_loading)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.image_view_story_photo)?.visibility = View.INVISIBLE
            view?.findViewById<View>(R.id.image_view_story_video_thumbnail)?.visibility = View.VISIBLE

            // 1. Create a default TrackSelector
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
            // 2. Create the player

            exoPlayer = SimpleExoPlayer.Builder(requireActivity()).setTrackSelector(trackSelector).build()
            exoPlayer!!.repeatMode = Player.REPEAT_MODE_ONE

            exoPlayer?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT


            val exoPlayerView = requireView().findViewById(R.id.exo_player_story_video) as PlayerView
            exoPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

            requireView().findViewById<PlayerView>(R.id.exo_player_story_video).useController = false
            requireView().findViewById<PlayerView>(R.id.exo_player_story_video).player = exoPlayer

            exoPlayer?.playWhenReady = isFragmentVisible

            // ExoPlayerEventListener receives this fragment and the story and is notified of the
            // new player's events.
            exoPlayer?.addListener(ExoPlayerEventListener(this, storyItem))

            val dataSourceFactory = DefaultDataSourceFactory(
                    requireActivity(), Util.getUserAgent(requireActivity(), requireActivity().packageName))
            // A progressive source streams the single file at videoUrl with the default
            // extractors.
            val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .setExtractorsFactory(DefaultExtractorsFactory())
                    .createMediaSource(Uri.parse(storyItem.videoUrl))


            // Prepare the player with the source.
            exoPlayer?.prepare(videoSource)
        }
    }

    /**
     * Safe to call repeatedly: a null player is skipped, and nulling the field makes the other
     * null checks skip it.
     */
    fun releasePlayer() {
        exoPlayer?.release()
        exoPlayer = null
    }

    /**
     * Starts a fresh animator that drives the bar's progress property. From a user action it runs
     * from remainingProgress to 100 over remainingTime, floored at 1 ms; otherwise from 0 to 100
     * over limit * 1000 ms. Example: progress 40 and remainingTime 3000 fill 40 to 100 in 3 s.
     */
    private fun startProgressBarSmoothAnimation(progressBar: RoundedHorizontalProgressBar?, isFromUser: Boolean) {

        if (isFromUser) {
            progressBarFillAnimation = ObjectAnimator.ofInt(progressBar, "progress", remainingProgress, 100)
            if (progressBarFillAnimation != null) {
                progressBarFillAnimation!!.duration = if (remainingTime <= 0) 1 else remainingTime
            }
        } else {
            progressBarFillAnimation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100)
            if (progressBarFillAnimation != null) {
                progressBarFillAnimation!!.duration = (limit * 1000).toLong()
            }
        }
        if (progressBarFillAnimation != null) {
            progressBarFillAnimation!!.interpolator = DecelerateInterpolator()
        }
        if (progressBarFillAnimation != null) {
            progressBarFillAnimation!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Cancelling an Animator also calls onAnimationEnd, so disableFillAnimation is
                // checked here; pauseAnimation sets it before cancelling so a pause never
                // advances. A natural end moves to the next story of this user, or past the last
                // one the outer pager moves on through setNextStory.
                override fun onAnimationEnd(animation: Animator) {
                    if (!isDetached && !disableFillAnimation && !isShowAllViewsOnScreenCalled) {
                        if (visibleItemPosition != storyList.size - 1) {
                            advanceStoryProgress(this@WatchStoriesFragment)
                        } else {
                            setNextStory()
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        if (progressBarFillAnimation != null) {
            progressBarFillAnimation!!.start()
        }
    }


    /**
     * The flag must be set before cancel(), because cancel triggers onAnimationEnd, which reads it
     * to decide whether to advance.
     */
    fun pauseAnimation() {
        disableFillAnimation = true
        if (progressBarFillAnimation != null) {
            progressBarFillAnimation!!.cancel()
        }
    }

    /**
     * Clears the pause flag, clamps the index to the last story, and restarts the fill on that
     * story's bar; isFromUser selects between continuing from the captured progress and starting
     * from 0.
     */
    fun resumeAnimation(isFromUser: Boolean) {
        disableFillAnimation = false
        if (visibleItemPosition >= storyList.size) {
            visibleItemPosition = storyList.size - 1
        }
        viewPagerPosition = visibleItemPosition
        startProgressBarSmoothAnimation(storyList[viewPagerPosition].cachedState, isFromUser)
    }

    /**
     * Downloads the given URL once WRITE_EXTERNAL_STORAGE is held. Without it, permission is
     * requested at most once while a request is pending, and onRequestPermissionsResult retries
     * with mediaUrlToBeDownloaded. With it, the download button is hidden and
     * Utilities.downloadFile receives the URL and prefix. Nothing happens while the activity is
     * absent or destroyed.
     */
    internal fun downloadResource(imageUrl: String, filePrefixName: String?) {
        if (activity != null && !activity!!.isDestroyed) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!isWriteExternalPermissionBeingAsked) {
                    isWriteExternalPermissionBeingAsked = true
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 9215)
                }
            } else {
                view?.findViewById<View>(R.id.btn_download1)?.visibility = View.GONE
                Utilities.downloadFile(imageUrl, filePrefixName)
            }
        }
    }

    companion object {

        /**
         * Moves to the next story of the same user. It clears both image views so the old picture
         * does not linger, releases any player, and cancels the fill without letting its end
         * callback advance a second time. It marks the finished bar full and steps the index. Past
         * the last story, it hands off to setNextStory. Example: with 3 stories at index 2, the
         * index becomes 3 and setNextStory runs.
         */
        internal fun advanceStoryProgress(thisWeakReference: WatchStoriesFragment) {
            thisWeakReference.view?.findViewById<ImageView>(R.id.image_view_story_photo)?.setImageDrawable(null)
            thisWeakReference.view?.findViewById<ImageView>(R.id.image_view_story_video_thumbnail)?.setImageDrawable(null)
            thisWeakReference.releasePlayer()
            // The flag is raised around cancel() so the onAnimationEnd that cancel triggers
            // returns without advancing, then lowered so the next story's animation can advance
            // normally.
            thisWeakReference.disableFillAnimation = true
            if (thisWeakReference.progressBarFillAnimation != null) {
                thisWeakReference.progressBarFillAnimation!!.cancel()
            }
            thisWeakReference.disableFillAnimation = false
            val cont = if (thisWeakReference.visibleItemPosition < thisWeakReference.storyList.size) {
                thisWeakReference.storyList[thisWeakReference.visibleItemPosition].cachedState
            } else {
                null
            }
            cont?.progress = 100
            thisWeakReference.visibleItemPosition += 1
            thisWeakReference.viewPagerPosition = thisWeakReference.visibleItemPosition
            if (thisWeakReference.viewPagerPosition < thisWeakReference.storyList.size) {
                thisWeakReference.setCurrentStory(thisWeakReference.storyList[thisWeakReference.visibleItemPosition])
            } else {
                thisWeakReference.setNextStory()
            }
        }

        /**
         * Fades the progress row, user info and bottom frame out after a 250 ms delay over 250 ms,
         * only when the row is currently visible. HideViewsAnimationListener, given this fragment,
         * receives the animation's callbacks.
         */
        internal fun hideAllViewsOnScreen(thisWeakReference: WatchStoriesFragment) {
            if (thisWeakReference.requireView().findViewById<View>(R.id.linear_layout_progress_bars).visibility == View.VISIBLE) {
                val fadeOutAnimation = AlphaAnimation(1f, 0f)
                fadeOutAnimation.interpolator = AccelerateInterpolator()
                fadeOutAnimation.startOffset = 250
                fadeOutAnimation.duration = 250
                thisWeakReference.requireView().findViewById<View>(R.id.linear_layout_progress_bars).startAnimation(fadeOutAnimation)
                thisWeakReference.requireView().findViewById<View>(R.id.constraint_layout_user_info).startAnimation(fadeOutAnimation)
                thisWeakReference.requireView().findViewById<View>(R.id.frame_layout_story_info_bottom).startAnimation(fadeOutAnimation)
                fadeOutAnimation.setAnimationListener(HideViewsAnimationListener(thisWeakReference))
            }
        }
    }
}
