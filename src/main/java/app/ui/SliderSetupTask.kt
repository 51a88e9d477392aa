/*
 * Runnable that either hides the subscription screen's slider or fills it. To fill it, the task
 * saves the activity's profile picture URL list, binds a SubFeaturesAdapter over that list and
 * schedules the activity's runnable for 360 ms later.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppPreferences
import com.app.followco.R
import com.app.followco.activity.SubscriptionActivity
import com.app.followco.adapter.SubFeaturesAdapter
import java.lang.ref.WeakReference

class SliderSetupTask(private val activity: SubscriptionActivity, private val hideSlider: Boolean) : Runnable {
    override fun run() {
        // Skips all view work if the activity was destroyed before the task ran.
        if (activity.isDestroyed) {
            return
        }
        if (hideSlider) {
            val frameLayoutSlider: FrameLayout = activity.findViewById(R.id.frame_layout_slider)
            frameLayoutSlider.visibility = View.GONE
        } else {
            // Saved so that SliderLayoutListener2 can rebuild the same adapter from
            // getCloseFriendsList on a later layout.
            AppPreferences.saveCloseFriendsList(activity.profilePicturesUrlList)
            val adapter = SubFeaturesAdapter(
                WeakReference(activity),
                activity.profilePicturesUrlList
            )
            val recyclerView: RecyclerView = activity.findViewById(R.id.recycler_view_sub_features)
            recyclerView.setAdapter(adapter);

            activity.handler.postDelayed(activity.runnable, 360)
        }
    }
}
