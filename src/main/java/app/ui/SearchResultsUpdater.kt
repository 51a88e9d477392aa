/*
 * Runnable that shows the outcome of a user search on SearchUserActivity. It always hides the
 * progress view. It then either attaches a new adapter over searchUserList and hides the empty
 * view, or shows the empty view.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.followco.R
import com.app.followco.activity.SearchUserActivity
import com.app.followco.adapter.UserSearchListAdapter

class SearchResultsUpdater(private val activity: SearchUserActivity) : Runnable {
    override fun run() {
        val progressView: FrameLayout = activity.findViewById(R.id.progress_view)
        progressView.visibility = View.GONE
        val searchUserList = activity.searchUserList
        if (searchUserList != null) {
            if (searchUserList.users.isNotEmpty()) {
                activity.adapter = UserSearchListAdapter(searchUserList, activity)
                val recyclerView: RecyclerView = activity.findViewById(R.id.recycler_view_search)
                recyclerView.adapter = activity.adapter
                val emptyView: FrameLayout = activity.findViewById(R.id.empty_view)
                emptyView.visibility = View.GONE
                // Returning here skips the fallback below, which shows the empty view for a null
                // list or zero users.
                return
            }
        }
        val emptyView: FrameLayout = activity.findViewById(R.id.empty_view)
        emptyView.visibility = View.VISIBLE
    }
}
