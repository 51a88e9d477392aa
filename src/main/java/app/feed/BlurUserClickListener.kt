/*
 * Sends a tap on a blurred viewer row to the adapter's subscription flow, which the holder reaches
 * through its adapter property.
 */
package app.feed

import android.view.View
import app.feed.RatingUserListAdapter.BlurUserViewHolder

class BlurUserClickListener(private val holder: BlurUserViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        holder.adapter.openSubscriptionActivity(holder.itemView.context)
    }
}
