/*
 * Fills the self-profile screen from data already stored on the activity: the profile, reel, post
 * list and engagement metrics. It writes each into views looked up by id, then swaps the progress
 * bar for the app bar and media list. A destroyed activity is left untouched. A load error or a
 * missing profile closes the screen with a toast instead.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.EngagementMetrics
import app.api.model.Paging
import com.app.followco.R
import com.app.followco.activity.UserSelfProfileActivity
import app.feed.MediaAdapter
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import text.DpUtil
import app.util.Utilities

/**
 * Keeps no state of its own and reads every value from the activity when it runs, so each run
 * paints the activity's current fields.
 */
class ProfileRefresher(private val activity: UserSelfProfileActivity) : Runnable {

    override fun run() {
        // Any run that arrives after the activity is destroyed returns without touching views.
        if (!activity.isDestroyed) {
            // Either condition alone is enough: the generic error toast is shown, the activity is
            // finished and nothing below runs.
            if (activity.errorOccurred || activity.userSelfProfile == null) {
                Utilities.showToast(activity, R.string.text_unknown_error, Toast.LENGTH_SHORT)
                activity.finish()
            } else {

                /** Show user details */
                Picasso.get().load(activity.userSelfProfile?.profilePicture)
                        .into(activity.findViewById<ImageView>(R.id.image_view_user_picture), null)
                // Fields are read with safe calls even though a null profile was handled above; a
                // null username, name or bio leaves the TextView empty.
                activity.findViewById<TextView>(R.id.text_view_user_name).also {
                    it.text = activity.userSelfProfile?.username
                }
                activity.findViewById<TextView>(R.id.text_view_user_full_name).also {
                    it.text = activity.userSelfProfile?.name
                }
                activity.findViewById<TextView>(R.id.text_view_user_bio).also {
                    it.text = activity.userSelfProfile?.bio
                }
                // The nullable follower and following counts are passed straight to
                // DpUtil.formatCount.
                activity.findViewById<AppCompatTextView>(R.id.text_view_followers_count).also {
                    it.text = DpUtil.formatCount(activity.userSelfProfile?.followerCount)
                }
                activity.findViewById<AppCompatTextView>(R.id.text_view_following_count).also {
                    it.text = DpUtil.formatCount(activity.userSelfProfile?.followingCount)
                }
                Utilities.resizeTabsWidth(
                    activity.findViewById<AppCompatTextView>(R.id.text_view_followers_count),
                    "expand"
                )
                Utilities.resizeTabsWidth(
                    activity.findViewById<AppCompatTextView>(R.id.text_view_following_count),
                    "expand"
                )

                // The gradient ring goes on the picture frame only when a reel exists and has at
                // least one media item; an empty reel and a missing reel both set the background
                // to null, so no earlier background stays.
                activity.userReel?.let {
                    if (it.mediaList.size > 0) {
                        activity.findViewById<FrameLayout>(R.id.frame_layout_user_picture)
                            .background = activity.getDrawable(R.drawable.background_user_picture_circle_gradient)
                    } else {
                        activity.findViewById<FrameLayout>(R.id.frame_layout_user_picture)
                            .background = null
                    }
                } ?: kotlin.run {
                    activity.findViewById<FrameLayout>(R.id.frame_layout_user_picture)
                        .background = null
                }

                // On a media error, or when postList is null, this block is skipped, and neither
                // the reason panel nor the grid adapter is set.
                if (!activity.mediaErrorOccurred) {
                    activity.postList?.let { pagedResponse ->
                        pagedResponse.unavailableReason?.let {
                            // A non-null unavailableReason takes precedence over the items. The
                            // text comes from one of the four known Paging values; any other value
                            // leaves the text as it was, but the empty-list panel is still shown.
                            when (it) {
                                Paging.privateText -> activity.findViewById<TextView>(R.id.text_view_reason).text =
                                    activity.getString(R.string.text_media_private)
                                Paging.blockedYou -> activity.findViewById<TextView>(R.id.text_view_reason).text =
                                    activity.getString(R.string.text_blocked_you)
                                Paging.blockedByYou -> activity.findViewById<TextView>(R.id.text_view_reason).text =
                                    activity.getString(R.string.text_blocked_by_you)
                                Paging.deactivated -> activity.findViewById<TextView>(R.id.text_view_reason).text =
                                    activity.getString(R.string.text_media_deactivated)
                            }

                            activity.findViewById<LinearLayout>(R.id.linear_layout_empty_list)
                                .visibility = View.VISIBLE
                        } ?: kotlin.run {

                            // An adapter is attached only when there is no reason and the item
                            // list is non-empty; a null or empty list attaches nothing.
                            if (!pagedResponse.items.isNullOrEmpty()) {
                                /** Show feed display */
                                activity.findViewById<RecyclerView>(R.id.recycler_view_self_user_media).apply {
                                    // Three columns per row, so 7 items fill two full rows plus
                                    // one item on a third.
                                    layoutManager = GridLayoutManager(activity, 3)
                                    adapter = MediaAdapter(
                                        activity.userSelfProfile, pagedResponse.items, null, 0, ""
                                    )
                                }
                                activity.findViewById<RecyclerView>(R.id.recycler_view_self_user_media).visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                }

                // If the metrics object is null, none of the three metric texts is written. Each
                // metric below maps the same way: available shows the value, noData and
                // notApplicable both show not available, unknown shows calculating, and a null
                // availability shows loading.
                activity.selfEngagementMetrics?.let {
                    it.engagementRateAvailability?.let { engagementRateAvailability ->
                        when (engagementRateAvailability) {
                            // DecimalFormat rounds the rate to two decimals, using the default
                            // locale's separator, before it goes into the pure_rate format string,
                            // so 3.456 becomes 3.46.
                            EngagementMetrics.Availability.available -> activity.findViewById<TextView>(R.id.text_view_engagement_rate).text =
                                String.format(
                                    activity.getString(R.string.pure_rate),
                                    DecimalFormat("0.00").format(it.engagementRate)
                                )
                            EngagementMetrics.Availability.noData -> activity.findViewById<TextView>(R.id.text_view_engagement_rate).text =
                                activity.getString(R.string.text_not_available)
                            EngagementMetrics.Availability.notApplicable -> activity.findViewById<TextView>(R.id.text_view_engagement_rate).text =
                                activity.getString(R.string.text_not_available)
                            EngagementMetrics.Availability.unknown -> activity.findViewById<TextView>(R.id.text_view_engagement_rate).text =
                                activity.getString(R.string.text_calculating)
                        }
                    } ?: run {
                        activity.findViewById<TextView>(R.id.text_view_engagement_rate).text =
                            activity.getString(R.string.text_loading)
                    }

                    it.averageLikesAvailability?.let { averageLikesAvailability ->
                        when (averageLikesAvailability) {
                            // averageLikes is converted with toInt before formatting, which drops
                            // any fractional part; a null value is passed on as null.
                            EngagementMetrics.Availability.available -> activity.findViewById<TextView>(R.id.text_view_average_likes).text =
                                DpUtil.formatCount(it.averageLikes?.toInt())
                            EngagementMetrics.Availability.noData -> activity.findViewById<TextView>(R.id.text_view_average_likes).text =
                                activity.getString(R.string.text_not_available)
                            EngagementMetrics.Availability.notApplicable -> activity.findViewById<TextView>(R.id.text_view_average_likes).text =
                                activity.getString(R.string.text_not_available)
                            EngagementMetrics.Availability.unknown -> activity.findViewById<TextView>(R.id.text_view_average_likes).text =
                                activity.getString(R.string.text_calculating)
                        }
                    } ?: run {
                        activity.findViewById<TextView>(R.id.text_view_average_likes).text =
                            activity.getString(R.string.text_loading)
                    }

                    it.followerRatioAvailability?.let { followerRatioAvailability ->
                        when (followerRatioAvailability) {
                            EngagementMetrics.Availability.available -> {
                                // When the ratio is marked available but followerRatio is null,
                                // the ratio text is left unchanged.
                                it.followerRatio?.let { followerRatio ->
                                    val ratio = followerRatio.toDouble()
                                    // Ratios up to and including 100 show two decimals, so 2.5
                                    // shows 2.50 and 100 shows 100.00; anything larger, such as
                                    // 250, shows the fixed text +100.
                                    if (ratio <= 100) {
                                        activity.findViewById<TextView>(R.id.text_view_follower_ration).text =
                                            DecimalFormat("0.00").format(ratio)
                                    } else {
                                        activity.findViewById<TextView>(R.id.text_view_follower_ration).text =
                                            String.format("+100")
                                    }
                                }
                            }
                            EngagementMetrics.Availability.noData -> activity.findViewById<TextView>(R.id.text_view_follower_ration).text =
                                activity.getString(R.string.text_not_available)
                            EngagementMetrics.Availability.notApplicable -> activity.findViewById<TextView>(
                                R.id.text_view_follower_ration
                            ).text = activity.getString(R.string.text_not_available)
                            EngagementMetrics.Availability.unknown -> activity.findViewById<TextView>(
                                R.id.text_view_follower_ration
                            ).text = activity.getString(R.string.text_calculating)
                        }
                    } ?: run {
                        activity.findViewById<TextView>(R.id.text_view_follower_ration).text =
                            activity.getString(R.string.text_loading)
                    }
                }

                // This runs on every non-error path, including when the media or metrics blocks
                // were skipped. The progress bar leaves the layout, and the app bar and media list
                // become visible even with no adapter attached or a reason panel showing.
                activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                activity.findViewById<AppBarLayout>(R.id.app_bar_layout).visibility = View.VISIBLE
                activity.findViewById<RecyclerView>(R.id.recycler_view_self_user_media).visibility =
                    View.VISIBLE

            }
        }
    }
}
