/*
 * A function object, invoked later, that fills the detail text of a viewer insight card. It picks
 * a localized template by insight kind and formats it with the viewer's username. For first-time
 * and non-follower viewers it also uses the username field. It then passes the result through
 * holder.formatDetail.
 */
package app.feed

import android.widget.TextView
import com.app.followco.R
import app.api.model.FollowActivity
import app.api.model.User

// closure wrapper class to capture the data I need

class ViewerDetailUpdater(
    val holder: ViewerViewHolder,
    val viewerType: FollowActivity,
    val user: User,
    val username: String?
) : () -> Unit {
    override fun invoke() {
        // The when has no else branch, so every new insight kind needs its own branch here.
        val detailMessage: String = when (viewerType.kind) {
            FollowActivity.InsightKind.closeNonViewer -> {
                val base =
                    holder.itemView.context.getString(R.string.close_non_viewer_description)
                base.format(user.username)
            }
            FollowActivity.InsightKind.firstTimeViewer -> {
                val base =
                    holder.itemView.context.getString(R.string.first_time_viewer_description)
                base.format(user.username, this.username)
            }
            FollowActivity.InsightKind.nonFollowerViewer -> {
                val base = holder.itemView.context.getString(R.string.non_follower_viewer_description)
                base.format(user.username, this.username)
            }
        }

        // Set the displayed detail for the insight card
        holder.itemView.findViewById<TextView>(R.id.textiview_detail).text =
            holder.formatDetail(detailMessage, user.username, username)
    }
}
