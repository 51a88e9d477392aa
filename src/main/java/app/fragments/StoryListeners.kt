package app.fragments

import android.app.Activity
import android.content.Intent
import android.view.View
import app.api.model.StoryItem
import app.feed.UserProfileClickListener
import com.app.followco.R
import com.app.followco.activity.StoryViewersActivity
import com.app.followco.activity.UserSelfProfileActivity
import com.google.android.exoplayer2.Player
import com.squareup.picasso.Callback

// The story page's listeners (WatchStoriesFragment): taps, long presses, the photo load and the video player.

/** Taps on a story page: 0 download, 1 previous story, 2 next story, 3 the story's viewers, 4 the poster's profile. */
class StoryClickListener(private val index: Int, private val fragment: WatchStoriesFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // The tap is ignored when the visible position is outside the story list.
        val story = fragment.storyList.getOrNull(fragment.visibleItemPosition) ?: return
        when (index) {
            0 -> fragment.mediaUrlToBeDownloaded?.let { fragment.downloadResource(it, fragment.prefixForDownloadedFile) }
            1 -> {
                fragment.pauseAnimation()
                // Both stop before the position moves, so they act on the story being left.
                fragment.releasePlayer()
                // The story being left starts from zero if it is shown again.
                story.cachedState?.progress = 0
                if (fragment.visibleItemPosition > 0) {
                    fragment.visibleItemPosition -= 1
                    // The previous story also restarts from zero rather than from where it was
                    // left.
                    fragment.storyList[fragment.visibleItemPosition].cachedState?.progress = 0
                } else if (fragment.customViewPagerStories.currentItem > 0) {
                    // The first story of a reel goes back to the reel before.
                    fragment.customViewPagerStories.setCurrentItem(fragment.customViewPagerStories.currentItem - 1, true)
                    // The pager takes over here, so setCurrentStory is skipped.
                    return
                }
                // On the first story of the first reel the position stays 0, so the same story
                // restarts.
                fragment.setCurrentStory(fragment.storyList[fragment.visibleItemPosition])
            }
            2 -> WatchStoriesFragment.advanceStoryProgress(fragment)
            // Viewers open only on the user's own stories; elsewhere this tap does nothing.
            3 -> if (fragment.isUserSelfStoriesList) {
                fragment.startActivity(Intent(v.context, StoryViewersActivity::class.java).putExtra(StoryViewersActivity.MEDIA_ID, story.id))
            }
            4 -> {
                // A reel opens its user's profile; without one, userPk opens the self profile;
                // with neither, nothing happens.
                val reel = fragment.userReel
                if (reel != null) {
                    UserProfileClickListener(reel.user).onClick(v)
                } else if (fragment.userPk != null) {
                    fragment.startActivity(Intent(v.context, UserSelfProfileActivity::class.java).putExtra("self_user_pk", fragment.userPk))
                }
            }
        }
    }
}

/** A long press on either side of a story hides the overlays while the story is held (0 previous side, 1 next side). */
class StoryLongClickListener(private val index: Int, private val fragment: WatchStoriesFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // Returning true consumes the press, so no click follows it.
        WatchStoriesFragment.hideAllViewsOnScreen(fragment)
        return true
    }
}

/** A photo story has loaded (or failed to): the spinner goes and, on the page in front, its 5 seconds start. */
class ImageLoadCallback(private val activity: Activity, private val fragment: WatchStoriesFragment, private val storyItem: StoryItem) : Callback {
    override fun onSuccess() = started()

    override fun onError(e: Exception?) = started()

    private fun started() {
        if (activity.isDestroyed || !fragment.isAdded) return
        fragment.view?.findViewById<View>(R.id.progress_bar_loading)?.visibility = View.GONE
        if (fragment.isFragmentVisible && fragment.storyList.getOrNull(fragment.visibleItemPosition) === storyItem) {
            fragment.resumeAnimation(false)
        }
    }
}

/** A video story's player: the spinner while it buffers; once ready on the page in front, its bar fills over the video's length. */
class ExoPlayerEventListener(private val fragment: WatchStoriesFragment, private val storyItem: StoryItem) : Player.EventListener {
    private var started = false

    override fun onPlaybackStateChanged(state: Int) {
        val player = fragment.exoPlayer ?: return
        val loading = fragment.view?.findViewById<View>(R.id.progress_bar_loading)
        when (state) {
            Player.STATE_BUFFERING -> loading?.visibility = View.VISIBLE
            Player.STATE_READY -> {
                loading?.visibility = View.GONE
                fragment.view?.findViewById<View>(R.id.exo_player_story_video)?.visibility = View.VISIBLE
                if (!started && fragment.isFragmentVisible && fragment.storyList.getOrNull(fragment.visibleItemPosition) === storyItem) {
                    started = true
                    fragment.remainingProgress = 0
                    fragment.remainingTime = player.duration
                    fragment.resumeAnimation(true)
                }
            }
        }
    }
}
