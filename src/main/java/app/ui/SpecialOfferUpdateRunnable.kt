/*
 * Saves friend data held by the special-offer activity and updates its UI, unless the activity is
 * destroyed or this run was cancelled. A non-zero totalCount and a non-empty profile picture list
 * are saved to preferences. The count animation, count label and friends UI are refreshed only
 * when isCacheExist is false.
 */
package app.ui

import android.view.View
import android.widget.TextView
import app.bootstrap.AppPreferences
import com.app.followco.R
import com.app.followco.activity.SubscriptionSpecialOfferActivity

class SpecialOfferUpdateRunnable(private val activity: SubscriptionSpecialOfferActivity, private val cancelled: Boolean) : Runnable {
    override fun run() {
        if (activity.isDestroyed || cancelled) return
        val count = activity.totalCount
        // A count of zero is neither saved nor shown.
        if (count != 0) {
            AppPreferences.instance.saveCustomerFriendsTotalCount(count)
            if (!activity.isCacheExist) {
                activity.startCountAnimation()
                val view = activity.findViewById<TextView>(R.id.text_view_total_count)!!
                view.visibility = View.VISIBLE
            }
        }
        val list = activity.profilePicturesUrlList
        if (list != null && list.isNotEmpty()) AppPreferences.instance.saveCustomerFriendsList(
            list
        )
        if (!activity.isCacheExist) {
            activity.setCustomerFriendsUI()
        }
    }
}
