/*
 * Starts a refresh on the main screen's swipe layout. It resets lastValue to 0 and disables the
 * layout, then after 250 ms shows the spinner and triggers the refresh, unless the activity was
 * destroyed in the meantime.
 */
package app.ui

import android.os.Handler
import com.app.followco.R
import com.app.followco.activity.MainActivity
import com.app.followco.util.customswiperefreshlayout.CustomSwipeRefreshLayout

class SwipeRefreshStartTask(val activity: MainActivity) : Runnable {
    /**
     * Handler() binds to the looper of the thread running this task, so the task must run on a
     * thread with a looper, such as the UI thread.
     */
    override fun run() {
        activity.lastValue = 0
        (activity.findViewById<CustomSwipeRefreshLayout>(R.id.swipe_refresh_layout) as CustomSwipeRefreshLayout).isEnabled = false
        // show the refresh spinner and start refreshing after a short delay
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // The delayed run can come after the activity is gone, and this check keeps it
                // from touching the views then.
                if (!activity.isDestroyed) {
                    (activity.findViewById<CustomSwipeRefreshLayout>(R.id.swipe_refresh_layout) as CustomSwipeRefreshLayout).isRefreshing = true
                    (activity.findViewById<CustomSwipeRefreshLayout>(R.id.swipe_refresh_layout) as CustomSwipeRefreshLayout).triggerRefresh()
                }
            }
        }, 250)
    }
}
