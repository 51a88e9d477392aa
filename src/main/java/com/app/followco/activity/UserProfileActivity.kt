/*
 * Shows one user's profile screen: the user key comes from the "user_pk" intent extra, and six
 * resources for that key are fetched in one DataManager.remoteFetch call on an IO coroutine. The
 * result handler stores each resource in a field and then posts ProfileUpdater to the main thread,
 * which fills the views and, through updateUserMediaListOnMainThread, builds the single
 * MediaAdapter and attaches the infinite scroll listener. From then on, tab selection swaps which
 * stored list the adapter shows and which layout manager the list uses, and onLoadMore fetches
 * later pages with the stored cursors. Follow and unfollow taps, story and picture taps, and a
 * blurred tutorial overlay with a subscription gate all work on the same fields. EventBus is
 * registered only between onStart and onStop.
 */
package com.app.followco.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.DialogTitle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.BasicJsonModel
import app.api.model.EmptyResponse
import app.api.model.EngagementMetrics
import app.api.model.UserActionError
import app.api.model.FollowUnfollowActionResponse
import app.api.model.FollowStatus
import app.api.model.InstagramResourceIdentifier
import app.api.model.ItemsResponse
import app.api.model.JsonModel
import app.api.model.MediaListResponse2
import app.api.model.PagedResponse
import app.api.model.PlainJsonResponse
import app.api.model.ResourceIdentifierGenerator
import app.api.model.StoryItem
import app.api.model.PrivacySettings
import app.api.model.UserProfile
import app.api.model.UserReel
import app.api.model.ViewerSeeType
import app.bootstrap.AnalyticsManager
import app.bootstrap.AppPreferences
import app.bootstrap.ConfigCallback
import app.bootstrap.DataManager
import app.bootstrap.openSubscriptionScreenCoroutine
import app.bootstrap.SubscriptionBoughtOrRestored
import app.bootstrap.SubscriptionDataManager
import app.feed.MediaAdapter
import app.ui.FullScreenActivity
import app.ui.UserDetailedAnalysisItem
import app.util.InfiniteScrollListener
import app.util.Utilities
import com.app.followco.R
import com.app.followco.util.PredictiveAnimationsDisabledGridLayoutManager
import com.google.android.material.tabs.TabLayout
import io.alterac.blurkit.BlurLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.squareup.picasso.Picasso
import text.DpUtil

/**
 * Background fetch callbacks write the nullable fields below and main-thread runnables read them.
 * selectedTabPosition decides which of postList, likedPostList, viewedMediaList or
 * detailedAnalysisList the one shared adapter is showing.
 */
class UserProfileActivity : FullScreenActivity() {
    /**
     * Stays null until updateUserMediaListOnMainThread creates it, so every earlier adapter call
     * is skipped by the safe call.
     */
    private var userProfileAdapter: MediaAdapter? = null

    /**
     * The two layout managers are swapped on the same RecyclerView: the 3-column grid when the
     * shown list has items, the vertical linear one when it is empty and on the stats tab.
     */
    private lateinit var gridLayoutManager: PredictiveAnimationsDisabledGridLayoutManager
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Set from the "user_pk" extra in onCreate; when the extra is missing it stays null and the
     * activity finishes.
     */
    private var userPK: Long? = null

    private var userEngagementMetrics: EngagementMetrics? = null

    private var userProfile: UserProfile? = null
    private var userReel: UserReel? = null

    /**
     * Later pages are appended to the items of this same object in place, so the adapter and
     * onLoadMore both work on one growing list.
     */
    private var postList: PagedResponse? = null
    private var likedPostList: PagedResponse? = null
    /**
     * Replaced as a whole by the fetch result; it is never appended to.
     */
    private var viewedMediaList: MutableList<StoryItem> = mutableListOf()

    /**
     * Cleared and refilled each time updateUserMediaListOnMainThread runs, so it holds at most
     * three rows.
     */
    private val detailedAnalysisList: MutableList<UserDetailedAnalysisItem> = mutableListOf()

    /**
     * Read by ProfileUpdater to decide whether to build the adapter at all.
     */
    private var errorOccurred: Boolean = false
    /**
     * Keeps the incognito tutorial to one showing per activity instance, even while the stored
     * preference still says it was never shown.
     */
    private var hasTutorialShownForTheSession: Boolean = false

    private var userPostListScrollListener: InfiniteScrollListener? = null

    /**
     * Each cursor is passed to DataManager.remoteFetch as a key in its own right; null means that
     * tab has no further page.
     */
    private var cursorForUserPostPagination: String? = null
    private var cursorForUserLikedPostPagination: String? = null

    /**
     * 0 is posts, 1 is liked posts, 2 is viewed stories and 3 is stats, matching the branches of
     * the tab listener.
     */
    private var selectedTabPosition: Int = 0

    /**
     * Kept in a field so onDestroy can drop it; the fetch is handed the same function value.
     */
    private var getUserProfileHandler: ((List<Triple<InstagramResourceIdentifier?, String?, JsonModel?>>) -> Unit)? = null

    /**
     * Read once in onCreate. When true, showStories skips both the incognito tutorial and the
     * subscription check.
     */
    private var watchAnonymousStoryPromoModeEnabled = false

    companion object {
        /**
         * Class simple name, exposed to Java as a static field.
         */
        @JvmField
        val TAG: String = UserProfileActivity::class.java.simpleName
    }

    /**
     * Callback function to execute the profile update tasks on the main thread
     */
    private inner class ProfileUpdater(private val activity: UserProfileActivity) : Runnable {
        /**
         * Queued with runOnUiThread by the profile result handler, so every view call below runs
         * on the main thread.
         */
        override fun run() {
            updateProfileSection()
        }

        /**
         * The follow area is shown even when no profile arrived; every other update needs
         * userProfile. A private account that the viewer cannot fully see gets only the helper
         * text. Any other account gets picture, counts, tabs, metrics and the media list.
         */
        private fun updateProfileSection() {
            /* Update the follow status */
            findViewById<LinearLayout>(R.id.linear_layout_follow_status).visibility = View.VISIBLE
            activity.userProfile?.let {
                findViewById<ProgressBar>(R.id.progress_bar_follow).visibility = View.GONE

                // fromValue maps the raw status; a null result leaves the follow label and icon
                // untouched, with only the progress bar hidden.
                val followStatus: FollowStatus? = FollowStatus.fromValue(it.followStatus)

                if (followStatus != null) {
                    when (followStatus) {
                        // Following: the text label is shown and the icon hidden. The DM row is
                        // shown; the paid collaboration row is only shown when the flag is true
                        // and is never hidden by this branch.
                        FollowStatus.following -> {
                            findViewById<TextView>(R.id.text_view_follow_status).visibility = View.VISIBLE

                            findViewById<ImageView>(R.id.image_view_follow_status).visibility = View.GONE
                            findViewById<ImageView>(R.id.image_view_follow_status).setImageDrawable(
                                ContextCompat.getDrawable(
                                    activity,
                                    R.drawable.ic_following_hollow
                                )
                            )

                            findViewById<LinearLayout>(R.id.linear_layout_send_dm_action).visibility = View.VISIBLE

                            if (activity.userProfile?.paidCollaboration == true) {
                                findViewById<LinearLayout>(R.id.linear_layout_paid_collaboration).visibility = View.VISIBLE
                            }
                        }

                        // Not following: the icon shows the follow drawable, so a tap on the row
                        // starts a follow, and the DM and paid collaboration rows are hidden.
                        FollowStatus.notFollowing -> {
                            findViewById<TextView>(R.id.text_view_follow_status).visibility = View.GONE

                            findViewById<ImageView>(R.id.image_view_follow_status).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.image_view_follow_status).setImageDrawable(
                                ContextCompat.getDrawable(
                                    activity,
                                    R.drawable.ic_follow
                                )
                            )

                            findViewById<LinearLayout>(R.id.linear_layout_send_dm_action).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.linear_layout_paid_collaboration).visibility = View.GONE
                        }

                        else -> {
                            // Any other status hides both the label and the icon, together with
                            // the DM and paid collaboration rows.
                            findViewById<TextView>(R.id.text_view_follow_status).visibility = View.GONE
                            findViewById<ImageView>(R.id.image_view_follow_status).visibility = View.GONE

                            findViewById<LinearLayout>(R.id.linear_layout_send_dm_action).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.linear_layout_paid_collaboration).visibility = View.GONE
                        }
                    }
                }

                /* Update the URLs */
                it.links?.let { links ->
                    if (links.isNotEmpty()) {
                        // Only the first link is shown; with a null or empty list the URL row
                        // keeps its layout visibility.
                        findViewById<TextView>(R.id.button_profile_url).text = links[0].url
                        findViewById<LinearLayout>(R.id.linear_layout_profile_url).visibility = View.VISIBLE
                    }
                }

                /* Update the bio */
                if (!it.bio.isNullOrEmpty()) {
                    // Bio and location are only ever made visible here, never hidden, so they keep
                    // their layout state when empty.
                    findViewById<TextView>(R.id.text_view_user_bio).text = it.bio
                    findViewById<TextView>(R.id.text_view_user_bio).visibility = View.VISIBLE
                }

                /* Update the location */
                if (!it.location.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.text_view_user_location).text = it.location
                    findViewById<LinearLayout>(R.id.linear_layout_location).visibility = View.VISIBLE
                }

                /* Update the username */
                findViewById<TextView>(R.id.text_view_add_to_list_header).text = it.username
                // The same username fills both the list header and the profile title.
                findViewById<TextView>(R.id.text_view_user_profile_username).text = it.username

                /* Update the full name */
                findViewById<TextView>(R.id.text_view_user_title).text = it.name
                findViewById<TextView>(R.id.text_view_user_title).gravity = Gravity.START
                // The full name row is shown even when name is null.
                findViewById<LinearLayout>(R.id.linear_layout_user_full_name).visibility = View.VISIBLE

                /* Update the verified badge state */
                if (it.isVerified == true) {
                    // The badge only appears for an explicit true; null or false keeps the layout
                    // default.
                    findViewById<ImageView>(R.id.image_view_verified_badge).visibility = View.VISIBLE
                }

                /* Update the profile content */
                if (it.isPrivate == true && it.viewerSees != ViewerSeeType.all) {
                    // Example: isPrivate true with viewerSees equal to unavailableReason gives the
                    // terms violation text; any other value other than all gives the private
                    // account text. In both cases picture, counts and media stay hidden.
                    findViewById<LinearLayout>(R.id.linear_layout_private_account).visibility = View.VISIBLE

                    val errorResource: Int =
                        if (it.viewerSees == ViewerSeeType.unavailableReason) {
                            R.string.text_profile_visit_terms_violation_error_helper
                        } else {
                            R.string.text_profile_private_account_helper
                        }

                    findViewById<TextView>(R.id.text_view_user_private_account_helper_text).apply {
                        gravity = Gravity.CENTER
                        text = getString(errorResource)
                    }
                } else {
                    val isRestricted: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

                    // Picasso loads the image asynchronously, so the picture may appear after the
                    // rest of the profile.
                    loadProfilePictureIntoView(
                        activity,
                        view = findViewById(R.id.image_view_user_picture),
                        url = it.profilePicture,
                        isRestricted
                    )

                    /* Update media stats */
                    findViewById<TextView>(R.id.text_view_media_count).text = it.mediaCount?.toString()

                    /* Update followers stats */
                    findViewById<TextView>(R.id.text_view_follower_count).text = it.followerCount?.toString()

                    /* Update followed stats */
                    findViewById<TextView>(R.id.text_view_following_count).text = it.followingCount?.toString()

                    /* Display the tabLayout */
                    findViewById<TabLayout>(R.id.tab_layout_user_profile).visibility = View.VISIBLE

                    /* Update user engagement metrics */
                    activity.userEngagementMetrics?.let { metrics ->
                        findViewById<LinearLayout>(R.id.linear_layout_user_engagement_metrics_container).visibility =
                            View.VISIBLE

                        // Shares and saves are shown as their raw toString values, with no
                        // rounding.
                        findViewById<TextView>(R.id.text_view_avg_l30_shares).text = metrics.avgL30Shares.toString()
                        findViewById<TextView>(R.id.text_view_avg_l90_shares).text = metrics.avgL90Shares.toString()

                        findViewById<TextView>(R.id.text_view_avg_l30_saves).text = metrics.avgL30Saves.toString()
                        findViewById<TextView>(R.id.text_view_avg_l90_saves).text = metrics.avgL90Saves.toString()

                        // The rate is treated as a fraction and scaled to percent: 0.0345 becomes
                        // 3.45, formatted as "3.45", shown as "3.45%". A null rate shows "0.00%".
                        val engagementRate: String =
                            if (metrics.engagementRate?.toDouble() != null) {
                                ((metrics.engagementRate.toDouble()) * 100).toCurrencyWithoutUnit()
                            } else {
                                0.0.toCurrencyWithoutUnit()
                            }

                        // Unlike the rate, the ratio is not scaled: 1.5 is shown as "1.50%", and
                        // null as "0.00%".
                        val followerRatio: String = metrics.followerRatio?.toCurrencyWithoutUnit() ?: 0.0.toCurrencyWithoutUnit()

                        /* Update follower count, engagement rate and average like stats */
                        findViewById<TextView>(R.id.text_view_follower_ration_value).text = "$followerRatio%"
                        findViewById<TextView>(R.id.text_view_avg_likes).text = metrics.averageLikes.toString()
                        findViewById<TextView>(R.id.text_view_engagement_rate_value).text = "$engagementRate%"
                    }

                    /* Initialize the data sources */
                    activity.postList?.let { pagedResponse ->
                        userProfileAdapter?.updateData(pagedResponse.items, activity.viewedMediaList, detailedAnalysisList, selectedTabPosition)
                    }

                    // Media are only pushed to the list when the post feed result was not an
                    // error model.
                    if (!errorOccurred) {
                        updateUserMediaListOnMainThread(activity, postList)
                    }

                    // The touch listener consumes nothing, so the list still scrolls and handles
                    // taps on its own.
                    findViewById<RecyclerView>(R.id.recycler_view_user_media).setOnTouchListener { _, _ -> false }

                    /* Show the media tiles */
                    findViewById<RecyclerView>(R.id.recycler_view_user_media).visibility = View.VISIBLE
                }

                // Shown in both the private and the public branch, but only when a profile was
                // loaded.
                findViewById<LinearLayout>(R.id.linear_layout_content_container).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Apply the result of the follow action
     */
    private inner class FollowActionResultTask(private val activity: UserProfileActivity, private val response: FollowUnfollowActionResponse?, private val error: UserActionError?) : Runnable {
        /**
         * Queued with runOnUiThread by the follow handler in onCreate.
         */
        override fun run() {
            addFollowActionResult()
        }

        /**
         * Success needs a response and no error. Success shows the following label and records
         * following in userProfile, so the next tap unfollows. Any other case restores the follow
         * icon and shows an error toast.
         */
        private fun addFollowActionResult() {
            /* Hide the progress bar */
            findViewById<ProgressBar>(R.id.progress_bar_follow).visibility = View.GONE

            if (response != null && error == null) {
                // Display the following status
                findViewById<TextView>(R.id.text_view_follow_status).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.image_view_follow_status).apply {
                    visibility = View.GONE
                    setImageDrawable(null)
                }

                // Only the local model changes; no refetch happens, so the next tap reads this
                // value.
                activity.userProfile?.followStatus = FollowStatus.following.rawValue
            } else {
                // Display the follow button as it is
                findViewById<TextView>(R.id.text_view_follow_status).visibility = View.GONE

                findViewById<ImageView>(R.id.image_view_follow_status).apply {
                    visibility = View.VISIBLE
                    setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_follow))
                }

                Utilities.showToast(activity, R.string.error_follow, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Apply the result of the unfollow action
     */
    private inner class FollowStatusTask(private val activity: UserProfileActivity, private val response: FollowUnfollowActionResponse?, private val error: UserActionError?) : Runnable {
        /**
         * Queued with runOnUiThread by the unfollow handler in onCreate.
         */
        override fun run() {
            addFollowStatus()
        }

        /**
         * Mirrors the follow result: success shows the follow icon and records notFollowing;
         * failure restores the following label and shows an error toast.
         */
        private fun addFollowStatus() {
            /* Hide the progress bar */
            findViewById<ProgressBar>(R.id.progress_bar_follow).visibility = View.GONE

            if (response != null && error == null) {
                // Display the follow button
                findViewById<TextView>(R.id.text_view_follow_status).visibility = View.GONE

                findViewById<ImageView>(R.id.image_view_follow_status).apply {
                    visibility = View.VISIBLE
                    setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_follow))
                }

                // The local status now makes the next tap on the follow row send a follow.
                activity.userProfile?.followStatus = FollowStatus.notFollowing.rawValue
            } else {
                // Display the following status as it is
                findViewById<TextView>(R.id.text_view_follow_status).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_view_follow_status).visibility = View.GONE

                Utilities.showToast(activity, R.string.error_get_follow_status, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Add the result of the user post feed to the adapter
     */
    private inner class UserPostScrollTask(private val activity: UserProfileActivity) : Runnable {
        /**
         * Queued with runOnUiThread after a page of posts or liked posts has been appended.
         */
        override fun run() {
            updatePostListTask()
        }

        /**
         * The new items are already in postList or likedPostList, so this only hands the current
         * tab's list back to the adapter. On tabs 2 and 3 a late page result does not touch the
         * list being shown.
         */
        private fun updatePostListTask() {
            when (activity.selectedTabPosition) {
                0 -> { // User posts tab
                    activity.userProfileAdapter?.updateData(postList?.items, null, null, activity.selectedTabPosition)
                }

                1 -> { // Liked user posts tab
                    activity.userProfileAdapter?.updateData(likedPostList?.items, null, null, activity.selectedTabPosition)
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Monitor the data remote fetch callback for the user profile and the list of user posts
     */
    private fun getUserProfile(userPk: String) {
        // composeId joins a resource type and the user key into a cache key, so each of the six
        // resources below gets its own key for the same user.
        val userProfileUID: String = ResourceIdentifierGenerator.composeId(InstagramResourceIdentifier.fullProfile, userPk)
        val userReelUID: String = ResourceIdentifierGenerator.composeId(InstagramResourceIdentifier.userReelFromProfile, userPk)
        val reelMediaViewedByUserUID: String = ResourceIdentifierGenerator.composeId(InstagramResourceIdentifier.selfReelMediaViewedByUser, userPk)
        val userPostFeedUID: String = ResourceIdentifierGenerator.composeId(InstagramResourceIdentifier.userPostFeed, userPk)
        val userLikedPostFeedUID: String = ResourceIdentifierGenerator.composeId(InstagramResourceIdentifier.userLikeFeed, userPk)
        val userEngagementMetricsUID: String = ResourceIdentifierGenerator.composeId(InstagramResourceIdentifier.userEngagementMetrics, userPk)

        // The handler dispatches on each entry's resource type, not on its position, so the order
        // of this list does not decide how results are applied.
        val cacheKeys: List<String> = listOf(
            userProfileUID,
            reelMediaViewedByUserUID,
            userReelUID,
            userPostFeedUID,
            userLikedPostFeedUID,
            userEngagementMetricsUID
        )

        // All results are stored in fields before ProfileUpdater is queued, so the view code sees
        // the full set from this fetch.
        val userProfileHandler = fun(result: List<Triple<InstagramResourceIdentifier?, String?, JsonModel?>>) {
            // Results that arrive after the activity is destroyed are dropped without touching
            // fields or views.
            if (isDestroyed) {
                return
            } else {
                for (data in result) {
                    // An entry with a null resource type is skipped by the continue.
                    when (data.first ?: continue) {
                        InstagramResourceIdentifier.fullProfile -> {
                            (data.third as? UserProfile)?.let {
                                // A new UserProfile is built from the raw JSON of the result; a
                                // result of another type leaves the previous value in place.
                                userProfile = UserProfile(it.rawJson)
                            }
                            // Only the post feed entry sets errorOccurred, so the flag reflects
                            // whether the post feed came back as an error model.
                        }

                        InstagramResourceIdentifier.userReelFromProfile -> {
                            (data.third as? UserReel)?.let {
                                userReel = UserReel(it.rawJson)
                            }
                        }

                        InstagramResourceIdentifier.selfReelMediaViewedByUser -> {
                            (data.third as? MediaListResponse2)?.let {
                                // A MediaListResponse2 replaces the viewed stories list as a
                                // whole.
                                viewedMediaList = it.items
                            }
                        }

                        InstagramResourceIdentifier.userPostFeed -> {
                            (data.third as? PagedResponse)?.let {
                                postList = it
                            }
                            // The flag is true when the feed came back as one of these three
                            // generic models; a PagedResponse sets it false. A fetch with no feed
                            // entry leaves it unchanged.
                            errorOccurred = data.third is PlainJsonResponse || data.third is EmptyResponse || data.third is BasicJsonModel
                        }

                        InstagramResourceIdentifier.userLikeFeed -> {
                            (data.third as? PagedResponse)?.let {
                                likedPostList = it
                            }
                        }

                        InstagramResourceIdentifier.userEngagementMetrics -> {
                            (data.third as? EngagementMetrics)?.let {
                                userEngagementMetrics = it
                            }
                        }

                        else -> {
                            // Do nothing
                        }
                    }
                }

                // Inside this anonymous function, this refers to the activity.
                runOnUiThread(ProfileUpdater(this))
            }
        }

        getUserProfileHandler = userProfileHandler

        // Runs on the IO coroutine started in onCreate; the handler is called with the results.
        DataManager.remoteFetch(cacheKeys, getUserProfileHandler!!)
    }

    /**
     * Hide tutorial sections
     */
    private fun hideTutorial(tutorialType: Int) {
        // Pausing and unlocking the blur undoes startBlur and lockView from showTutorial; both
        // tutorial panels are hidden whichever type is closed.
        findViewById<BlurLayout>(R.id.blurLayout).visibility = View.GONE
        findViewById<BlurLayout>(R.id.blurLayout).pauseBlur()
        findViewById<BlurLayout>(R.id.blurLayout).unlockView()

        findViewById<FrameLayout>(R.id.user_engagements_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.viewers_stories_container).visibility = View.GONE

        // Only the incognito story tutorial leads on to the subscription check; types 0 to 2 just
        // close the overlay.
        if (tutorialType == 3) {
            /* Determine if the free plan is active or not */
            val subscriptionActive: Boolean? = SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus?.active ?: false

            if (subscriptionActive != true) {
                val subscriptionModel: PrivacySettings? = SubscriptionDataManager.subscriptionStatusModel

                // With a model already loaded the subscription screen opens at once. Without one a
                // progress dialog is shown while the config loads on an IO coroutine, and the
                // callback then opens the screen or shows an error toast.
                if (subscriptionModel != null) {
                    SubscriptionDataManager.openSubscriptionScreen(this, AnalyticsManager.SubscriptionPageSource.ANONYMOUS_STORYWATCH)
                } else { // Fetch the product details
                    Utilities.showProgressDialog(this)

                    val configCallback = object : ConfigCallback {
                        override fun onConfigLoaded(response: PrivacySettings?) {
                            // Returns before hiding the progress dialog when the activity is
                            // already gone.
                            if (isDestroyed) {
                                return
                            }

                            Utilities.hideProgressDialog()

                            if (response != null) {
                                SubscriptionDataManager.openSubscriptionScreen(this@UserProfileActivity, AnalyticsManager.SubscriptionPageSource.ANONYMOUS_STORYWATCH)
                            } else {
                                Utilities.showToast(this@UserProfileActivity, R.string.error_subscription, Toast.LENGTH_SHORT)
                            }
                        }
                    }

                    // The coroutine is not tied to the activity lifecycle; the isDestroyed check
                    // in the callback covers a result that arrives late.
                    CoroutineScope(Dispatchers.IO).launch {
                        configCallback.openSubscriptionScreenCoroutine()
                    }
                }
            }
        }
    }

    /**
     * Shows tutorial sections
     */
    private fun showTutorial(tutorialType: Int) {
        // The blur is started and the view locked before the overlay is made visible, and
        // hideTutorial reverses these steps.
        findViewById<BlurLayout>(R.id.blurLayout).startBlur()
        findViewById<BlurLayout>(R.id.blurLayout).invalidate()
        findViewById<BlurLayout>(R.id.blurLayout).lockView()

        findViewById<BlurLayout>(R.id.blurLayout).visibility = View.VISIBLE

        // Types 0 to 2 reuse one engagement panel with a different title and description; type 3
        // shows the incognito stories panel.
        when (tutorialType) {
            0 -> {
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_title).text = getString(R.string.text_user_engagement_rate_metrics)
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_desc).text = getString(R.string.text_user_engagement_rate_metrics_desc)

                findViewById<FrameLayout>(R.id.user_engagements_container).visibility = View.VISIBLE
            }

            1 -> {
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_title).text = getString(R.string.text_user_average_likes_metrics)
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_desc).text = getString(R.string.text_user_average_likes_metrics_desc)

                findViewById<FrameLayout>(R.id.user_engagements_container).visibility = View.VISIBLE
            }

            2 -> {
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_title).text = getString(R.string.text_follower_ration_metrics)
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_desc).text = getString(R.string.text_follower_ration_metrics_desc)

                findViewById<FrameLayout>(R.id.user_engagements_container).visibility = View.VISIBLE
            }

            3 -> {
                findViewById<LinearLayout>(R.id.viewers_stories_container).visibility = View.VISIBLE

                // Writes the preference on each change. Once it is true, showStories skips the
                // tutorial in later sessions too.
                findViewById<CheckBox>(R.id.incognito_story_checkbox).setOnCheckedChangeListener { _, isChecked ->
                    AppPreferences.setIncognitoTutorialShownBoolean(isChecked)
                }

                // Continuing from the incognito tutorial goes through hideTutorial(3), which can
                // open the subscription screen.
                findViewById<LinearLayout>(R.id.tutorial_incognito_story_button).setOnClickListener {
                    hideTutorial(tutorialType)
                }
            }
        }

        // Closing passes the same type, so closing the incognito tutorial also runs the
        // subscription check.
        findViewById<ImageButton>(R.id.closeTutorialButton).setOnClickListener {
            hideTutorial(tutorialType)
        }
    }

    /**
     * While the overlay is visible, Back closes it rather than the screen. The incognito panel is
     * closed as type 3, with the subscription check; any other panel as type 0, which only hides
     * it.
     */
    override fun onBackPressed() {
        if (findViewById<BlurLayout>(R.id.blurLayout).visibility == View.VISIBLE) {
            if (findViewById<LinearLayout>(R.id.viewers_stories_container).visibility == View.VISIBLE) {
                hideTutorial(3)
            } else {
                hideTutorial(0)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Set all the click listeners for buttons & interactive views
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both SDK branches set the same flag and a white status bar.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorWhite)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorWhite)
        }

        setContentView(R.layout.activity_user_profile)

        // Read after setContentView, so the layout already exists when the fetch starts.
        val bundle: Bundle? = intent?.extras

        // The key must exist with a non-null value, which is cast to Long.
        if (bundle?.containsKey("user_pk") == true && bundle.get("user_pk") != null) {
            userPK = bundle.get("user_pk") as Long

            // ProfileUpdater is queued with runOnUiThread and cannot run on the main thread before
            // onCreate returns. That lets it use the lateinit layout managers and the scroll
            // listener set up further down.
            CoroutineScope(Dispatchers.IO).launch {
                getUserProfile(userPK.toString())
            }
        } else {
            // finish() does not stop this method, so the setup below still runs.
            Utilities.showToast(this, R.string.error_invalid_pk, Toast.LENGTH_SHORT)
            finish()
        }

        val subscriptionModel: PrivacySettings? = SubscriptionDataManager.subscriptionStatusModel

        // A missing model counts as promo mode off.
        watchAnonymousStoryPromoModeEnabled = subscriptionModel?.watchAnonymousStoryPromoMode ?: false

        // Set the layout manager for the media recycler view list
        gridLayoutManager = PredictiveAnimationsDisabledGridLayoutManager(this, 3)
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        findViewById<RecyclerView>(R.id.recycler_view_user_media).layoutManager = gridLayoutManager
        // Built with the grid manager, which is a LinearLayoutManager subclass, so the cast holds
        // at creation time.
        userPostListScrollListener = object : InfiniteScrollListener(findViewById<RecyclerView>(R.id.recycler_view_user_media).layoutManager as LinearLayoutManager) {
            // Only tabs 0 and 1 page. The steps are: skip while a load is running, refresh and
            // stop when neither tab has a cursor, show a progress row when the current tab has
            // one, then fetch with that cursor.
            override fun onLoadMore() {

                /* Avoid loading more than one page in the list */
                if (selectedTabPosition == 0 || selectedTabPosition == 1) {
                    if (userPostListScrollListener?.loading == true) {
                        return
                    } else if (cursorForUserPostPagination == null && cursorForUserLikedPostPagination == null) {
                        userProfileAdapter?.notifyRecyclerChanged()

                        return
                    } else if (cursorForUserPostPagination != null && selectedTabPosition == 0
                        || cursorForUserLikedPostPagination != null && selectedTabPosition == 1
                    ) {
                        userProfileAdapter?.setShowProgress(true, "progress")
                    }

                    // Appends the page to the existing list in place and copies next and
                    // unavailableReason. It stores next as the new cursor, so a null next ends
                    // paging for that tab. A non-paged result is skipped and the cursor stays the
                    // same.
                    val remoteFetchHandler = fun(result: List<Triple<InstagramResourceIdentifier?, String?, JsonModel?>>) {
                        if (isDestroyed) {
                            return
                        }

                        for (data in result) {
                            when (data.first ?: continue) {
                                InstagramResourceIdentifier.userPostFeed -> {
                                    if (data.third !is PagedResponse) {
                                        continue
                                    }

                                    (data.third as? PagedResponse)?.let { response ->
                                        /* Add the list of items in the next page response */
                                        response.items?.let { nextResultItems ->
                                            postList?.items?.addAll(nextResultItems)
                                        }

                                        /* Store the next cursor to be used for pagination */
                                        postList?.next = response.next

                                        /* Store the unavailable reason for post */
                                        postList?.unavailableReason = response.unavailableReason

                                        cursorForUserPostPagination = response.next
                                    }
                                }

                                InstagramResourceIdentifier.userLikeFeed -> {
                                    if (data.third !is PagedResponse) {
                                        continue
                                    }

                                    (data.third as? PagedResponse)?.let { response ->
                                        /* Add the list of items in the next page response */
                                        response.items?.let { nextResultItems ->
                                            likedPostList?.items?.addAll(nextResultItems)
                                        }

                                        /* Store the next cursor to be used for pagination */
                                        likedPostList?.next = response.next

                                        /* Store the unavailable reason for post */
                                        likedPostList?.unavailableReason = response.unavailableReason

                                        cursorForUserLikedPostPagination = response.next
                                    }
                                }

                                else -> {
                                    // Do nothing
                                }
                            }
                        }

                        // Inside the anonymous function this would be the enclosing listener, so
                        // the activity is named explicitly.
                        runOnUiThread(UserPostScrollTask(this@UserProfileActivity))
                    }

                    // Holds at most one key: the cursor of the selected tab.
                    val dataKeys: ArrayList<String> = arrayListOf()

                    cursorForUserPostPagination?.let {
                        if (selectedTabPosition == 0) {
                            dataKeys.add(it)
                        }
                    }

                    cursorForUserLikedPostPagination?.let {
                        if (selectedTabPosition == 1) {
                            dataKeys.add(it)
                        }
                    }

                    // With no key there is nothing to fetch, and the adapter is only refreshed.
                    if (dataKeys.isNotEmpty()) {
                        CoroutineScope(Dispatchers.IO).launch {
                            DataManager.remoteFetch(dataKeys, remoteFetchHandler)
                        }
                    } else {
                        userProfileAdapter?.notifyRecyclerChanged()
                    }
                }
            }
        }

        // Sets the listener's visibleThreshold to 5.
        userPostListScrollListener?.visibleThreshold = 5

        // With a story reel that has media: no profile picture goes straight to the stories,
        // otherwise a dialog offers both. Without reel media the full picture opens if there is
        // one; otherwise the tap does nothing.
        findViewById<FrameLayout>(R.id.frame_layout_user_picture).setOnClickListener {
            val reel = userReel

            if (reel != null && reel.mediaList.size > 0) {
                if (userProfile?.profilePicture.isNullOrEmpty()) { // Profile picture is not available
                    showStories(reel)

                    return@setOnClickListener
                }

                showProfilePictureStoryDialog()
            } else {
                userProfile?.let {
                    val profilePicture: String? = it.profilePicture

                    if (!profilePicture.isNullOrEmpty()) {
                        showProfilePicture(profilePicture)
                    }
                }
            }
        }

        /* Display the engagement rate tutorial */
        findViewById<FrameLayout>(R.id.frame_layout_engagement_rate).setOnClickListener {
            // Tutorial types 0, 1 and 2 match the three metric frames and pick the panel text in
            // showTutorial.
            showTutorial(0)
        }

        /* Display the average likes tutorial */
        findViewById<FrameLayout>(R.id.frame_layout_average_likes).setOnClickListener {
            showTutorial(1)
        }

        /* Display the follower ration tutorial */
        findViewById<FrameLayout>(R.id.frame_layout_follower_ration).setOnClickListener {
            showTutorial(2)
        }

        findViewById<TabLayout>(R.id.tab_layout_user_profile).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // selectedTabPosition is set first, so onLoadMore and UserPostScrollTask already act
            // on the new tab.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    selectedTabPosition = it.position
                }

                when (tab?.position) {
                    0 -> { // For user post
                        // Change the section title
                        findViewById<TextView>(R.id.text_view_tab_desc).text = getString(R.string.title_user_media_list)

                        // Change the layout manager for the recycler view
                        findViewById<RecyclerView>(R.id.recycler_view_user_media).layoutManager = if (postList?.items?.isNotEmpty() == true) gridLayoutManager else linearLayoutManager

                        userProfileAdapter?.updateData(postList?.items, null, null, tab.position)
                        userProfileAdapter?.notifyRecyclerChanged()

                        // Clears any unfinished loading state from the previous tab so this tab
                        // can request its next page.
                        userPostListScrollListener?.loading = false
                    }

                    1 -> { // For Liked user posts
                        // Change the section title
                        findViewById<TextView>(R.id.text_view_tab_desc).text = getString(R.string.title_liked_user_media_list)

                        findViewById<RecyclerView>(R.id.recycler_view_user_media).layoutManager = if (likedPostList?.items?.isNotEmpty() == true) gridLayoutManager else linearLayoutManager

                        userProfileAdapter?.updateData(likedPostList?.items, null, null, tab.position)
                        userProfileAdapter?.notifyRecyclerChanged()

                        userPostListScrollListener?.loading = false
                    }

                    2 -> { // Displays stories from the user for which the anonymous user has seen
                        // Change the section title
                        findViewById<TextView>(R.id.text_view_tab_desc).text = getString(R.string.title_viewed_story_media_list)

                        // Viewed stories come from the initial fetch only and are never paged.
                        findViewById<RecyclerView>(R.id.recycler_view_user_media).layoutManager = if (viewedMediaList.isNotEmpty()) gridLayoutManager else linearLayoutManager

                        userProfileAdapter?.updateData(null, viewedMediaList, null, tab.position)
                        userProfileAdapter?.notifyRecyclerChanged()
                    }

                    3 -> {
                        // Change the section title
                        findViewById<TextView>(R.id.text_view_tab_desc).text = getString(R.string.title_user_stats)

                        // Stats rows always use the linear manager, whatever their count.
                        findViewById<RecyclerView>(R.id.recycler_view_user_media).layoutManager = linearLayoutManager

                        userProfileAdapter?.updateData(null, null, detailedAnalysisList, tab.position)
                        userProfileAdapter?.notifyRecyclerChanged()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Do nothing
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Do nothing
            }
        })

        // Follow & Unfollow action
        findViewById<LinearLayout>(R.id.linear_layout_follow_status).setOnClickListener {
            userProfile?.let { user ->
                findViewById<ProgressBar>(R.id.progress_bar_follow).visibility = View.VISIBLE

                findViewById<TextView>(R.id.text_view_follow_status).visibility = View.GONE
                findViewById<ImageView>(R.id.image_view_follow_status).visibility = View.GONE

                val followStatus: FollowStatus? = FollowStatus.fromValue(user.followStatus)

                if (followStatus != null) {
                    // Both handlers post their task to the main thread, so the DataManager
                    // callback thread does not matter to the view code.
                    val actionHandler = fun(response: FollowUnfollowActionResponse?, error: UserActionError?) {
                        runOnUiThread(FollowActionResultTask(this, response, error))
                    }

                    val unFollowHandler = fun(response: FollowUnfollowActionResponse?, error: UserActionError?) {
                        runOnUiThread(FollowStatusTask(this, response, error))
                    }

                    when (followStatus) {
                        FollowStatus.notFollowing -> { // Follow Action
                            // The local status picks the action: notFollowing sends a follow and
                            // following sends an unfollow.
                            DataManager.followAction(user.pk, actionHandler)
                        }

                        FollowStatus.following -> { // Unfollow Action
                            DataManager.unfollowAction(user.pk, unFollowHandler)
                        }

                        else -> {
                            // Do nothing
                        }
                    }
                }
            }
        }

        // Back button event
        findViewById<ImageButton>(R.id.button_back).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        // The running fetch holds its own reference to the function value, so the isDestroyed
        // check in the handler is what drops results that arrive late.
        getUserProfileHandler = null

        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Registered only while the screen is visible; because the subscriber is sticky, a
        // purchase event posted while stopped is delivered on the next start.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Refresh the media list once a subscription event arrives
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSubPurchaseSuccessful(event: SubscriptionBoughtOrRestored) {
        // Rebinds every row of the current list, for whichever tab is selected.
        userProfileAdapter?.notifyDataSetChanged()
    }

    /**
     * Display the stories of the given user reel
     */
    private fun showStories(userReel: UserReel) {
        // The checks run in this order: the incognito tutorial once, then subscription or promo
        // mode, then the subscription screen.
        val incognitoTutorialShown: Boolean = AppPreferences.getIncognitoTutorialShownBoolean()

        // When the tutorial shows, the stories do not open on this tap; the next tap passes
        // because of the session flag.
        if (!incognitoTutorialShown && !hasTutorialShownForTheSession && !watchAnonymousStoryPromoModeEnabled) {
            showTutorial(3)

            hasTutorialShownForTheSession = true

            return
        }

        val subscriptionModel: PrivacySettings? = SubscriptionDataManager.subscriptionStatusModel

        /* Determine if the free plan is active or not */
        val subscriptionActive: Boolean? = subscriptionModel?.subscriptionStatus?.active ?: false

        // Opens the stories screen with a tray of just this reel, starting at index 0.
        if (subscriptionActive == true || watchAnonymousStoryPromoModeEnabled) {
            UserStoriesActivity.startWithReelsTray(this, ItemsResponse(listOf(userReel)), 0, false)
        } else {
            // Same gate as in hideTutorial: open the screen at once when the model is loaded, or
            // load the config first behind a progress dialog.
            if (subscriptionModel != null) {
                SubscriptionDataManager.openSubscriptionScreen(this, AnalyticsManager.SubscriptionPageSource.ANONYMOUS_STORYWATCH)
            } else { // Fetch the product details
                Utilities.showProgressDialog(this)

                val configCallback = object : ConfigCallback {
                    override fun onConfigLoaded(response: PrivacySettings?) {
                        if (isDestroyed) {
                            return
                        }

                        Utilities.hideProgressDialog()

                        if (response != null) {
                            SubscriptionDataManager.openSubscriptionScreen(this@UserProfileActivity, AnalyticsManager.SubscriptionPageSource.ANONYMOUS_STORYWATCH)
                        } else {
                            Utilities.showToast(this@UserProfileActivity, R.string.error_subscription, Toast.LENGTH_SHORT)
                        }
                    }
                }

                CoroutineScope(Dispatchers.IO).launch {
                    configCallback.openSubscriptionScreenCoroutine()
                }
            }
        }
    }

    /**
     * Displays a dialog with two options (View Story, View full-resolution profile picture) for the Profile Picture
     */
    private fun showProfilePictureStoryDialog() {
        // Reached only from the picture tap when userReel has media and profilePicture is
        // non-empty, which the !! operators below depend on.
        val childGreetingDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)

        childGreetingDialogBuilder.setTitle(userProfile!!.username)

        val positiveButtonListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.cancel()

            // Runs showStories, so the tutorial and subscription checks still apply after choosing
            // stories in the dialog.
            showStories(userReel!!)
        }

        childGreetingDialogBuilder.setPositiveButton(getString(R.string.text_profile_picture_dialog_positive_button), positiveButtonListener)

        val negativeButtonListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.cancel()

            // The picture was non-empty when the dialog opened, which the !! here depends on.
            showProfilePicture(userProfile!!.profilePicture!!)
        }

        childGreetingDialogBuilder.setNegativeButton(getString(R.string.text_profile_picture_dialog_negative_button), negativeButtonListener)

        val alertDialog: AlertDialog = childGreetingDialogBuilder.create()

        // This custom title replaces the one set on the builder, with white, bold, centred 20sp
        // text.
        val titleTextView: DialogTitle = DialogTitle(this)

        titleTextView.text = userProfile!!.username
        titleTextView.setTextColor(Color.WHITE)
        titleTextView.textSize = 20F
        titleTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        titleTextView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // 16dp of space above and below the title, converted to pixels.
        titleTextView.setPaddingRelative(0, DpUtil.dpToPx(16), 0, DpUtil.dpToPx(16))

        alertDialog.setCustomTitle(titleTextView)
        alertDialog.show()
    }

    /**
     * Launch the image view activity for the profile picture
     */
    private fun showProfilePicture(url: String) {
        // The viewer gets the URL under "image_url" and, when a profile is loaded, the name under
        // "username".
        val imageViewIntent = Intent(this, GenericImageViewActivity::class.java)

        imageViewIntent.putExtra("image_url", url)

        userProfile?.let {
            imageViewIntent.putExtra("username", it.username)
        }

        startActivity(imageViewIntent)
    }

    private fun loadProfilePictureIntoView(activity: UserProfileActivity, view: ImageView, url: String?, isRestricted: Boolean) {
        // Picasso fetches the image off the main thread and sets it on the view once it is loaded.
        Picasso.get().load(url).into(view)
    }

    /**
     * First page shown: the analysis rows of the stats tab, the paging cursors, and the media adapter
     * with its scroll listener on the list.
     */
    private fun updateUserMediaListOnMainThread(activity: UserProfileActivity, postList: PagedResponse?) {
        // Rebuilds the three stats rows; their positions 0 to 2 follow the order of the three
        // strings. Rows are added only when a profile is loaded, and a missing username becomes
        // "".
        val username = userProfile?.username ?: ""
        detailedAnalysisList.clear()
        listOf(R.string.user_not_following, R.string.not_following_users, R.string.top_likers_of_user).forEachIndexed { position, text ->
            userProfile?.let { detailedAnalysisList.add(UserDetailedAnalysisItem(getString(text), userPK.toString(), username, it.detailedAnalysisSettings, position)) }
        }
        // Paging cursors start from the first page's next values; null disables paging for that
        // tab.
        cursorForUserPostPagination = postList?.next
        cursorForUserLikedPostPagination = likedPostList?.next

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_user_media)
        // An empty or null first page uses the linear manager, and any items use the grid.
        recyclerView.layoutManager = if (postList?.items.isNullOrEmpty()) linearLayoutManager else gridLayoutManager
        // The adapter starts on tab 0. A missing unavailable reason is passed as "".
        userProfileAdapter = MediaAdapter(userProfile, postList?.items, viewedMediaList, 0, postList?.unavailableReason?.rawValue ?: "")
        userProfileAdapter?.recyclerView = recyclerView
        userPostListScrollListener?.loading = false
        recyclerView.adapter = userProfileAdapter
        // Removing all scroll listeners before adding this one keeps a repeated call from
        // attaching the same listener twice.
        recyclerView.clearOnScrollListeners()
        userPostListScrollListener?.let { recyclerView.addOnScrollListener(it) }
    }
}

/**
 * Uses the US locale so the decimal separator is always a point: 3.456 becomes "3.46", and 0.0
 * becomes "0.00".
 */
private fun Double.toCurrencyWithoutUnit(): String = String.format(java.util.Locale.US, "%.2f", this)
