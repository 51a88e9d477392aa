package app.ui

import android.view.View
import android.widget.TextView
import app.bootstrap.AppPreferences
import com.app.followco.R

/**
 * Saves and shows the friends count and list unless the task is cancelled or the activity
 * destroyed.
 */
class SpecialOfferUpdateRunnable(private val outer: SpecialOfferTask) : Runnable {
    override fun run() {
        if (outer.activity.isDestroyed || outer.cancelled.value) return
        val count = outer.activity.totalCount
        // A zero count is treated as no data and neither saved nor animated.
        if (count != 0) {
            AppPreferences.instance.saveCustomerFriendsTotalCount(count)
            // With a cache present the UI already shows stored values, so no animation or reveal.
            if (!outer.activity.isCacheExist) {
                outer.activity.startCountAnimation()
                val view = outer.activity.findViewById<TextView>(R.id.text_view_total_count)!!
                view.visibility = View.VISIBLE
            }
        }
        val list = outer.activity.profilePicturesUrlList
        // An empty or null list is not saved, so an earlier cached list stays.
        if (list != null && list.isNotEmpty()) AppPreferences.instance.saveCustomerFriendsList(
            list
        )
        if (!outer.activity.isCacheExist) {
            outer.activity.setCustomerFriendsUI()
        }
    }
}
