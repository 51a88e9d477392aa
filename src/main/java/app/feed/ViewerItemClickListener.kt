package app.feed

import android.view.View
import app.api.model.StoryItem

/**
 * We attach a click handler for each story item which opens the viewer
 */
class ViewerItemClickListener(private val holder: ViewerViewHolder, private val item: StoryItem) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing until the adapter's user is set.
        if (holder.adapter.user != null) {
            holder.openViewer(holder.adapter.user!!, item)
        }
    }
}
