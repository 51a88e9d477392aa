/*
 * Applies the result of a follow or unfollow request to the profile screen. It touches views, so
 * it has to run on the UI thread. The owner supplies two things: the activity whose cached views
 * are updated, and a callback that stores the new follow status and chooses between two label
 * sets. A response redraws the status views according to its follow status. An error or an empty
 * result only hides the progress bar and shows the status text, plus a short toast for an error
 * that has a message. Nothing runs once the activity is destroyed.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.api.model.FollowStatus
import app.api.model.FollowUnfollowActionResponse
import app.api.model.UserActionError
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.UserProfileActivity

/**
 * Both status and error are nullable. Status wins when both are set, and when neither is set the
 * last branch still hides the progress bar.
 */
class FollowActionResultTask(val owner: UserProfileActivity.FollowSuccessCallback, val status: FollowUnfollowActionResponse?, val error: UserActionError?) : Runnable {
    override fun run() {
        // The request can finish after the screen is gone, and this check stops view lookups on a
        // destroyed activity.
        if (!owner.activity.isDestroyed) {
            if (status != null) {
                // The raw value is stored before any branch, so it is kept even when it matches
                // neither following nor sendFollowingRequest. In that case only the progress bar
                // is hidden.
                owner.callback.setFollowStatus(status.followStatus)
                // For following, the status text and icon are set and made visible, and then the
                // second text and icon pair is filled in.
                if (FollowStatus.fromValue(status.followStatus) == FollowStatus.following) {
                    (owner.activity.findCachedViewById(R.id.text_view_follow_status) as TextView).text = owner.activity.getString(2131755218)
                    (owner.activity.findCachedViewById(R.id.image_view_follow_status) as ImageView).setImageResource(2131231063)

                    (owner.activity.findCachedViewById(R.id.text_view_follow_status) as TextView).visibility = View.VISIBLE
                    (owner.activity.findCachedViewById(R.id.image_view_follow_status) as ImageView).visibility = View.VISIBLE

                    // Both branches set the same two views; useAlternateLabels only picks which
                    // icon and string they get.
                    if (owner.callback.useAlternateLabels()) {
                        (owner.activity.findCachedViewById(R.id.image_view_following_status) as ImageView).setImageResource(2131230982)
                        (owner.activity.findCachedViewById(R.id.text_view_following_status) as TextView).text = owner.activity.getString(2131755216)
                    } else {
                        (owner.activity.findCachedViewById(R.id.image_view_following_status) as ImageView).setImageResource(2131231075)
                        (owner.activity.findCachedViewById(R.id.text_view_following_status) as TextView).text = owner.activity.getString(2131755158)
                    }
                } else if (FollowStatus.fromValue(status.followStatus) == FollowStatus.sendFollowingRequest) {
                    (owner.activity.findCachedViewById(R.id.text_view_follow_status) as TextView).text = owner.activity.getString(2131755217)
                    (owner.activity.findCachedViewById(R.id.text_view_follow_status) as TextView).visibility = View.VISIBLE
                    (owner.activity.findCachedViewById(R.id.linear_layout_follow_status) as LinearLayout).isEnabled = false
                    // For a pending request, the status text is shown without its icon, and the
                    // status layout is disabled before the second pair is set.
                    if (owner.callback.useAlternateLabels()) {
                        (owner.activity.findCachedViewById(R.id.image_view_following_status) as ImageView).setImageResource(2131230995)
                        (owner.activity.findCachedViewById(R.id.text_view_following_status) as TextView).text = owner.activity.getString(2131755219)
                    } else {
                        (owner.activity.findCachedViewById(R.id.image_view_following_status) as ImageView).setImageResource(2131231024)
                        (owner.activity.findCachedViewById(R.id.text_view_following_status) as TextView).text = owner.activity.getString(2131755307)
                    }
                }
                (owner.activity.findCachedViewById(R.id.progress_bar_follow) as ProgressBar).visibility = View.GONE
            } else if (error != null) {
                (owner.activity.findCachedViewById(R.id.progress_bar_follow) as ProgressBar).visibility = View.GONE
                (owner.activity.findCachedViewById(R.id.text_view_follow_status) as TextView).visibility = View.VISIBLE
                // A null message gives no toast; the user only sees the status text again.
                if (error.errorMessage != null) {
                    Utilities.showToast(owner.activity, error.errorMessage, Toast.LENGTH_SHORT)
                }
                UserProfileActivity.TAG
                val message = "followAction:error " + error.errorMessage
            } else {
                (owner.activity.findCachedViewById(R.id.progress_bar_follow) as ProgressBar).visibility = View.GONE
                (owner.activity.findCachedViewById(R.id.text_view_follow_status) as TextView).visibility = View.VISIBLE
                UserProfileActivity.TAG
            }
        }
    }
}
