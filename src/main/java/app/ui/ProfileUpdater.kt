/*
 * Fills a profile screen from data already held by the activity behind activityRef. It sets the
 * header, the follow-relationship badges, the engagement metrics, three detailed-analysis entries
 * and the post list, then swaps the progress bar for the content. run() first stops if the
 * activity is destroyed, and closes it with a toast when an error flag is set or the profile or
 * its detailedAnalysisSettings is missing; everything after relies on that guard. The other inputs
 * it reads (userReel, userEngagementMetrics, postList, likedPostList) may be null: their sections
 * are skipped, cleared or given an empty fallback. Because it touches views, run() belongs on the
 * main thread.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.EngagementMetrics.Availability
import app.api.model.FollowStatus
import app.feed.MediaAdapter
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.UserProfileActivity
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import text.DpUtil

/**
 * Keeps only the reference wrapper and reads activityRef.activity on each run, so it always sees
 * the activity's state at that moment rather than when it was built.
 */
class ProfileUpdater(val activityRef: ProfileActivityRef) : Runnable {
    override fun run() {
        val activity = activityRef.activity
        // This check comes first so a runnable that fires after the screen is gone never looks up
        // or changes views of a dead activity.
        if (activity.isDestroyed) {
            return // Activity is destroyed, don't update UI
        }
        // All three failure cases share one toast and finish(). Passing this guard is what makes
        // the later userProfile!! calls on the analysis entries safe to evaluate.
        if (activity.errorOccurred || activity.userProfile == null || activity.userProfile?.detailedAnalysisSettings == null) {
            // Handle the case where the user profile is not available
            Utilities.showToast(activity, 2131755552, Toast.LENGTH_SHORT)
            activity.finish() // Close the activity if the user profile is not available
            return
        }
        // Update the UI with the user profile information
        Picasso.get().load(activity.userProfile?.profilePicture).into(activity.findViewById<ImageView>(R.id.image_view_user_picture))
        activity.findViewById<TextView>(R.id.text_view_user_name).text = activity.userProfile?.username
        activity.findViewById<TextView>(R.id.text_view_user_full_name).text = activity.userProfile?.name
        // isNullOrEmpty treats a null bio and "" alike. This branch only hides the view and never
        // sets it back to VISIBLE, so the bio view stays hidden on any later run.
        if (!activity.userProfile?.bio.isNullOrEmpty()) {
            activity.findViewById<TextView>(R.id.text_view_user_bio).text = activity.userProfile?.bio
        } else {
            activity.findViewById<TextView>(R.id.text_view_user_bio).visibility = View.GONE
        }
        // Counts go through DpUtil.formatCount. Each count view is then passed to resizeTabsWidth
        // with the mode "expand" after its new text is set.
        activity.findViewById<AppCompatTextView>(R.id.text_view_followers_count).text = DpUtil.formatCount(activity.userProfile?.followerCount)
        activity.findViewById<AppCompatTextView>(R.id.text_view_following_count).text = DpUtil.formatCount(activity.userProfile?.followingCount)
        Utilities.resizeTabsWidth(activity.findViewById<AppCompatTextView>(R.id.text_view_followers_count), "expand")
        Utilities.resizeTabsWidth(activity.findViewById<AppCompatTextView>(R.id.text_view_following_count), "expand")
        val userReel = activity.userReel
        // A reel with at least one media item gets a highlight drawable behind the picture. A null
        // reel or an empty mediaList clears the background, so a stale ring from an earlier run is
        // removed.
        if (userReel != null && userReel.mediaList.size > 0) {
            activity.findViewById<FrameLayout>(R.id.frame_layout_user_picture).background = activity.getDrawable(2131230883)
        } else {
            activity.findViewById<FrameLayout>(R.id.frame_layout_user_picture).background = null
        }
        val userProfile = activity.userProfile
        if (userProfile != null) {
            // If fromString returns null for an unrecognised status, the whole follow block is
            // skipped and the follow views keep whatever they showed before.
            val followStatus = FollowStatus.fromString(userProfile.followStatus)
            if (followStatus != null) {
                when (followStatus) {
                    // A pending request disables the follow button layout so it cannot be tapped
                    // again. The second badge then depends only on followsYou, using the same icon
                    // and text pair as the notFollowing case.
                    FollowStatus.sendFollowingRequest -> {
                        activity.findViewById<TextView>(R.id.text_view_follow_status).text = activity.getString(2131755217)
                        activity.findViewById<LinearLayout>(R.id.linear_layout_follow_status).isEnabled = false
                        if (userProfile.followsYou) {
                            activity.findViewById<ImageView>(R.id.image_view_following_status).setImageResource(2131230995)
                            activity.findViewById<TextView>(R.id.text_view_following_status).text = activity.getString(2131755219)
                        } else {
                            activity.findViewById<ImageView>(R.id.image_view_following_status).setImageResource(2131231024)
                            activity.findViewById<TextView>(R.id.text_view_following_status).text = activity.getString(2131755307)
                        }
                    }
                    // Unlike the pending case, this leaves linear_layout_follow_status enabled so
                    // the user can still send a follow action.
                    FollowStatus.notFollowing -> {
                        activity.findViewById<TextView>(R.id.text_view_follow_status).text = activity.getString(2131755213)
                        if (userProfile.followsYou) {
                            activity.findViewById<ImageView>(R.id.image_view_following_status).setImageResource(2131230995)
                            activity.findViewById<TextView>(R.id.text_view_following_status).text = activity.getString(2131755219)
                        } else {
                            activity.findViewById<ImageView>(R.id.image_view_following_status).setImageResource(2131231024)
                            activity.findViewById<TextView>(R.id.text_view_following_status).text = activity.getString(2131755307)
                        }
                    }
                    // Only this case makes image_view_follow_status visible. Its followsYou branch
                    // uses different icons and texts from the other states to show a mutual or
                    // one-way follow.
                    FollowStatus.following -> {
                        activity.findViewById<TextView>(R.id.text_view_follow_status).text = activity.getString(2131755218)
                        activity.findViewById<ImageView>(R.id.image_view_follow_status).setImageResource(2131231063)
                        activity.findViewById<ImageView>(R.id.image_view_follow_status).visibility = View.VISIBLE
                        if (userProfile.followsYou) {
                            activity.findViewById<ImageView>(R.id.image_view_following_status).setImageResource(2131230982)
                            activity.findViewById<TextView>(R.id.text_view_following_status).text = activity.getString(2131755216)
                        } else {
                            activity.findViewById<ImageView>(R.id.image_view_following_status).setImageResource(2131231075)
                            activity.findViewById<TextView>(R.id.text_view_following_status).text = activity.getString(2131755158)
                        }
                    }
                    // Viewing your own profile removes the follow controls entirely instead of
                    // restyling them.
                    FollowStatus.selfUser -> {
                        // Hide follow status layout for self user
                        activity.findViewById<LinearLayout>(R.id.linear_layout_follow_status).visibility = View.GONE
                    }
                    // The three blocked or deactivated states share a background, the same second
                    // badge and a disabled layout; they differ only in the main label.
                    FollowStatus.blockedYou -> {
                        activity.findViewById<LinearLayout>(R.id.linear_layout_follow_status).setBackgroundResource(2131230848)
                        activity.findViewById<TextView>(R.id.text_view_follow_status).text = activity.getString(2131755109)
                        activity.findViewById<ImageView>(R.id.image_view_following_status).setImageResource(2131231024)
                        activity.findViewById<TextView>(R.id.text_view_following_status).text = activity.getString(2131755307)
                        activity.findViewById<LinearLayout>(R.id.linear_layout_follow_status).isEnabled = false
                    }
                    FollowStatus.blockedByYou -> {
                        activity.findViewById<LinearLayout>(R.id.linear_layout_follow_status).setBackgroundResource(2131230848)
                        activity.findViewById<TextView>(R.id.text_view_follow_status).text = activity.getString(2131755108)
                        activity.findViewById<ImageView>(R.id.image_view_following_status).setImageResource(2131231024)
                        activity.findViewById<TextView>(R.id.text_view_following_status).text = activity.getString(2131755307)
                        activity.findViewById<LinearLayout>(R.id.linear_layout_follow_status).isEnabled = false
                    }
                    FollowStatus.deactivated -> {
                        activity.findViewById<LinearLayout>(R.id.linear_layout_follow_status).setBackgroundResource(2131230848)
                        activity.findViewById<TextView>(R.id.text_view_follow_status).text = activity.getString(2131755076)
                        activity.findViewById<ImageView>(R.id.image_view_following_status).setImageResource(2131231024)
                        activity.findViewById<TextView>(R.id.text_view_following_status).text = activity.getString(2131755307)
                        activity.findViewById<LinearLayout>(R.id.linear_layout_follow_status).isEnabled = false
                    }
                    // Restyled like the blocked states but left enabled, so the layout can still
                    // be tapped when the status is unknown.
                    FollowStatus.unknown -> {
                        activity.findViewById<LinearLayout>(R.id.linear_layout_follow_status).setBackgroundResource(2131230848)
                        activity.findViewById<TextView>(R.id.text_view_follow_status).text = activity.getString(2131755540)
                        activity.findViewById<ImageView>(R.id.image_view_following_status).setImageResource(2131231024)
                        activity.findViewById<TextView>(R.id.text_view_following_status).text = activity.getString(2131755307)
                    }
                }
            }
        }
        val engagementMetrics = activity.userEngagementMetrics
        if (engagementMetrics != null) {
            // Each of the three metrics follows the same pattern. A null availability shows one
            // fallback string, available shows the value, notApplicable and noData share one
            // string, and unknown shows another.
            if (engagementMetrics.engagementRateAvailability != null) {
                when (engagementMetrics.engagementRateAvailability) {
                    Availability.available -> {
                        // The rate is formatted with two decimals before it goes into the
                        // pure_rate template: 2.5 becomes "2.50". DecimalFormat follows the
                        // default locale, so the separator may be a comma.
                        activity.findViewById<TextView>(R.id.text_view_engagement_rate).text = String.format(activity.getString(R.string.pure_rate), DecimalFormat("0.00").format(engagementMetrics.engagementRate))
                    }
                    Availability.notApplicable -> {
                        activity.findViewById<TextView>(R.id.text_view_engagement_rate).text = activity.getString(2131755314)
                    }
                    Availability.noData -> {
                        activity.findViewById<TextView>(R.id.text_view_engagement_rate).text = activity.getString(2131755314)
                    }
                    Availability.unknown -> {
                        activity.findViewById<TextView>(R.id.text_view_engagement_rate).text = activity.getString(2131755352)
                    }
                }
            } else {
                activity.findViewById<TextView>(R.id.text_view_engagement_rate).text = activity.getString(2131755335)
            }
            if (engagementMetrics.averageLikesAvailability != null) {
                when (engagementMetrics.averageLikesAvailability) {
                    Availability.available -> {
                        // If averageLikes carries a fraction, toInt drops it, so 12.9 is formatted
                        // as 12.
                        activity.findViewById<TextView>(R.id.text_view_average_likes).text = DpUtil.formatCount(engagementMetrics.averageLikes?.toInt())
                    }
                    Availability.notApplicable -> {
                        activity.findViewById<TextView>(R.id.text_view_average_likes).text = activity.getString(2131755314)
                    }
                    Availability.noData -> {
                        activity.findViewById<TextView>(R.id.text_view_average_likes).text = activity.getString(2131755314)
                    }
                    Availability.unknown -> {
                        activity.findViewById<TextView>(R.id.text_view_average_likes).text = activity.getString(2131755352)
                    }
                }
            } else {
                activity.findViewById<TextView>(R.id.text_view_average_likes).text = activity.getString(2131755335)
            }
            if (engagementMetrics.followerRatioAvailability == null) {
                activity.findViewById<TextView>(R.id.text_view_follower_ration).text = activity.getString(2131755335)
            } else {
                when (engagementMetrics.followerRatioAvailability) {
                    Availability.available -> {
                        val followerRatio = engagementMetrics.followerRatio
                        // When availability says available but followerRatio is null, nothing is
                        // written and the view keeps its previous text.
                        if (followerRatio != null) {
                            val ratio = followerRatio.toDouble()
                            // Ratios up to and including 100 show two decimals, for example
                            // 3.14159 shows "3.14" and 100 shows "100.00"; anything above, such as
                            // 250, is capped to the text "+100".
                            if (ratio <= 100) {
                                activity.findViewById<TextView>(R.id.text_view_follower_ration).text = DecimalFormat("0.00").format(ratio)
                            } else {
                                activity.findViewById<TextView>(R.id.text_view_follower_ration).text = String.format("+100")
                            }
                        }
                    }
                    Availability.notApplicable -> {
                        activity.findViewById<TextView>(R.id.text_view_follower_ration).text = activity.getString(2131755314)
                    }
                    Availability.noData -> {
                        activity.findViewById<TextView>(R.id.text_view_follower_ration).text = activity.getString(2131755314)
                    }
                    Availability.unknown -> {
                        activity.findViewById<TextView>(R.id.text_view_follower_ration).text = activity.getString(2131755352)
                    }
                }
            }
        }
        // Appends three entries with indexes 0, 1 and 2, each titled with the username and sharing
        // the same userPK and settings. Nothing here clears detailedAnalysisList first, so each
        // run adds three more entries.
        activity.detailedAnalysisList.add(UserDetailedAnalysisItem(
                String.format(activity.getString(R.string.user_not_following), activity.userProfile?.username),
                activity.userPK.toString(),
                activity.userProfile?.username ?: "",
                activity.userProfile!!.detailedAnalysisSettings,
                0))

        activity.detailedAnalysisList.add(UserDetailedAnalysisItem(
                String.format(activity.getString(R.string.not_following_users), activity.userProfile?.username),
                activity.userPK.toString(),
                activity.userProfile?.username ?: "",
                activity.userProfile!!.detailedAnalysisSettings,
                1))

        activity.detailedAnalysisList.add(UserDetailedAnalysisItem(
                String.format(activity.getString(R.string.top_likers_of_user), activity.userProfile?.username),
                activity.userPK.toString(),
                activity.userProfile?.username ?: "",
                activity.userProfile!!.detailedAnalysisSettings,
                2))

        // Stores the next-page cursors for later pagination. A null postList or likedPostList
        // leaves the matching cursor null.
        activity.cursorForUserPostPagination = activity.postList?.next
        activity.cursorForUserLikedPostPagination = activity.likedPostList?.next

        // An empty or missing post list gets a linear layout manager, while any posts get a grid.
        // The manager is set before the adapter is attached.
        if (activity.postList?.items.isNullOrEmpty()) {
            activity.findViewById<RecyclerView>(R.id.recycler_view_user_media).layoutManager = UserProfileActivity.getLinearLayoutManager(activity)
        } else {
            activity.findViewById<RecyclerView>(R.id.recycler_view_user_media).layoutManager = UserProfileActivity.getGridLayoutManager(activity)
        }

        // The adapter takes the profile, the posts and the viewed-media list. The last argument
        // falls back to an empty string when postList or its unavailableReason is null.
        activity.userProfileAdapter = MediaAdapter(activity.userProfile, activity.postList?.items, activity.viewedMediaList, 0,
                activity.postList?.unavailableReason?.cursor ?: "")
        // The adapter keeps its own reference to the same RecyclerView that it is attached to
        // below.
        activity.userProfileAdapter?.recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view_user_media)
        activity.userPostListScrollListener?.loading = false // Reset loading state
        UserProfileActivity.TAG
        // The new adapter replaces any earlier one, so views are rebound from the fresh post list.
        activity.findViewById<RecyclerView>(R.id.recycler_view_user_media).adapter = activity.userProfileAdapter
        activity.findViewById<RecyclerView>(R.id.recycler_view_user_media).c()
        activity.findViewById<RecyclerView>(R.id.recycler_view_user_media).a(activity.userPostListScrollListener as RecyclerView.OnScrollListener)

        // Visibility is switched last, so the list and app bar appear and the spinner hides only
        // after every section above has been filled.
        activity.findViewById<RecyclerView>(R.id.recycler_view_user_media).visibility = View.VISIBLE
        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        activity.findViewById<AppBarLayout>(R.id.app_bar_layout).visibility = View.VISIBLE
    }
}
