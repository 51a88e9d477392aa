/*
 * Ends a pull-to-refresh on the main screen by re-enabling the swipe layout and clearing its
 * refreshing state, both through the same swipe_refresh_layout view.
 */
package app.ui

import android.view.ViewGroup
import com.app.followco.R
import com.app.followco.activity.MainActivity
import com.app.followco.util.customswiperefreshlayout.CustomSwipeRefreshLayout

class SwipeRefreshResetTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.findViewById<ViewGroup>(R.id.swipe_refresh_layout).isEnabled = true
        activity.findViewById<CustomSwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
    }
}
