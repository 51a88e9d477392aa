/*
 * Runnable that applies the close-friends lookup to the subscription offer screen, and does
 * nothing once the activity is destroyed. It either hides the slider frame, or caches
 * profilePicturesUrlList in AppPreferences, attaches the profile-picture adapter and starts
 * auto-scrolling.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppPreferences
import com.app.followco.R
import com.app.followco.activity.SubscriptionSingleOfferActivity
import com.app.followco.adapter.SubFeaturesAdapter
import java.lang.ref.WeakReference

class SubscriptionSliderUpdater(private val activity: SubscriptionSingleOfferActivity, private val hideSlider: Boolean) : Runnable {
    override fun run() {
        if (!activity.isDestroyed) {
            if (hideSlider) {
                val frameLayout = activity.findViewById<FrameLayout>(R.id.frame_layout_slider)
                frameLayout.visibility = View.GONE
            } else {
                // The saved list is what SliderLayoutListener later reads back through
                // getCloseFriendsList.
                AppPreferences.instance.saveCloseFriendsList(activity.profilePicturesUrlList)
                val mSubsFeaturesAdapter = SubFeaturesAdapter(WeakReference(activity), activity.profilePicturesUrlList)
                val mRecyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view_user_profiles)
                mRecyclerView.adapter = mSubsFeaturesAdapter
                // The first auto-scroll step runs 360 ms later on the activity's handler.
                activity.handlerAutoScroll.postDelayed(activity.runnableAutoScroll, 360)
            }
        }
    }
}
