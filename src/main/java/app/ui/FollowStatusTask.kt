/*
 * Applies the result of an unfollow request to the profile screen as a Runnable that carries
 * either a response, an error or neither, reaching the activity through outer.callback. A response
 * writes the new follow status into the shared userProfile. When that status maps to notFollowing,
 * it also redraws the follow label and the follows-you indicator. Each branch hides the follow
 * progress bar, and no view is touched once the host activity is destroyed.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.api.model.FollowStatus
import app.api.model.FollowUnfollowActionResponse
import app.api.model.UserActionError
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.UserProfileActivity

class FollowStatusTask(
    private val outer: UserProfileActivity.UnfollowListener.UnfollowSuccessCallback,
    private val followResult: FollowUnfollowActionResponse?,
    private val error: UserActionError?
) : Runnable {
    override fun run() {
        // callback must be set by the time this runs, or the !! throws a NullPointerException.
        val host = outer.callback!!.activity
        if (host.isDestroyed) return
        if (followResult != null) {
            // The status is stored on the profile before the notFollowing check, so userProfile
            // holds the new value whatever status came back.
            outer.userProfile.followStatus = followResult.followStatus
            if (FollowStatus.fromValue(followResult.followStatus) ===
                FollowStatus.notFollowing
            ) {
                host.findViewById<TextView>(R.id.text_view_follow_status).setText(2131755213)
                host.findViewById<TextView>(R.id.text_view_follow_status).setVisibility(View.VISIBLE)
                val followsYou = outer.userProfile.followsYou
                // followsYou is nullable, and null takes the else branch with the same icon and
                // text as false.
                if (followsYou == true) {
                    host.findViewById<ImageView>(R.id.image_view_following_status)
                        .setImageResource(2131230995)
                    host.findViewById<TextView>(R.id.text_view_following_status)
                        .setText(2131755219)
                } else {
                    host.findViewById<ImageView>(R.id.image_view_following_status)
                        .setImageResource(2131231024)
                    host.findViewById<TextView>(R.id.text_view_following_status)
                        .setText(2131755307)
                }
            }
            // Hidden for every returned status, while statuses other than notFollowing leave both
            // labels as they were.
            host.findViewById<ProgressBar>(R.id.progress_bar_follow).setVisibility(View.GONE)
        } else if (error != null) {
            host.findViewById<ProgressBar>(R.id.progress_bar_follow).setVisibility(View.GONE)
            host.findViewById<TextView>(R.id.text_view_follow_status).setVisibility(View.VISIBLE)
            // With a null message no toast appears, but the status label has already been made
            // visible above.
            if (error!!.errorMessage != null) {
                Utilities.showToast(host, error!!.errorMessage, Toast.LENGTH_SHORT)
            }
            val message = "unfollowAction:error ${error.errorMessage}"
        } else {
            host.findViewById<ProgressBar>(R.id.progress_bar_follow).setVisibility(View.GONE)
            host.findViewById<TextView>(R.id.text_view_follow_status).setVisibility(View.VISIBLE)
        }

    }
}
