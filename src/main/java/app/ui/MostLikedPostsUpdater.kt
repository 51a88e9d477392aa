/*
 * Runnable that applies a most-liked-posts load result to a UserListActivity. On failure it shows
 * an error toast and finishes the activity. Otherwise it hides the progress view and, when items
 * exist, builds the adapter from the activity's mostLikedModel and shows the list.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.feed.MostLeastLikedPostsListAdapter
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.UserListActivity

class MostLikedPostsUpdater(private val activity: UserListActivity, private val failed: Boolean) : Runnable {
    override fun run() {
        if (failed) {
            Utilities.showToast(
                activity,
                R.string.error_occurred_try_again, Toast.LENGTH_SHORT
            )
            activity.finish()
        } else {
            var progressView: LinearLayout? = activity.findViewById(R.id.progress_view)
            progressView?.visibility = View.GONE
            val mostLiked = activity.mostLikedModel
            // With a null model or zero items nothing else changes, so the empty view keeps the
            // visibility the layout gave it.
            if (mostLiked != null && (mostLiked.items?.size ?: 0) > 0) {
                activity.adapter = MostLeastLikedPostsListAdapter(activity.mostLikedModel!!)
                var recyclerView: RecyclerView? = activity.findViewById(R.id.user_recycleview)
                recyclerView?.adapter = activity.adapter
                val emptyView: LinearLayout? = activity.findViewById(R.id.empty_view)
                emptyView?.visibility = View.GONE
            }
        }
    }
}
