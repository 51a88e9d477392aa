/*
 * Runnable that applies a most-likers load result to a UserListActivity. Failure shows an error
 * toast and closes the activity. Success hides the progress view and fills the user list from
 * mostLikedUsers.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.util.Utilities
import com.app.followco.R
import com.app.followco.adapter.MostLeastLikersAdapter
import com.app.followco.activity.UserListActivity

class MostLikersUpdater(private val activity: UserListActivity, private val failed: Boolean) : Runnable {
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
            val mostLiked = activity.mostLikedUsers
            // A missing or empty likers list leaves the empty view visible.
            if (mostLiked != null && (mostLiked.likers?.size ?: 0) > 0) {
                // The !! operators rely on the null and size check just above. The adapter is
                // stored on the activity as well as being attached to the RecyclerView.
                activity.mostLeastLikedListAdapter = MostLeastLikersAdapter(activity.mostLikedUsers!!.likers!!)
                var recyclerView: RecyclerView? = activity.findViewById(R.id.user_recycleview)
                recyclerView?.adapter = activity.mostLeastLikedListAdapter
                val emptyView: LinearLayout? = activity.findViewById(R.id.empty_view)
                emptyView?.visibility = View.GONE
            }
        }
    }
}
