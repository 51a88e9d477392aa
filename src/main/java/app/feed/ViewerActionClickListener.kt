package app.feed

import android.view.View
import app.bootstrap.SubscriptionDataManager
import app.api.model.FollowActivity
import app.api.model.User

class ViewerActionClickListener(
    private val holder: ViewerViewHolder,
    private val viewerType: FollowActivity,
    private val user: User
) : View.OnClickListener {

    /**
     * Only non-follower viewers are gated by subscription; every other insight kind opens the
     * profile directly.
     */
    override fun onClick(view: View) = when (viewerType.kind) {
        FollowActivity.InsightKind.nonFollowerViewer -> {
            // the user may only act from the app with an active subscription
            val userAllowedToFollowFromApp =
                SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus?.active ?: false

            if (!userAllowedToFollowFromApp) {
                // show subscription prompt
                holder.showSubscriptionPrompt(holder.itemView.context)
            } else {
                // Open the user's profile for the viewer we clicked on
                holder.openProfile( view.context, user)
            }
        }
        else -> {
            // Open the user's profile for the viewer we clicked on
            holder.openProfile(view.context, user)
        }
    }
}
