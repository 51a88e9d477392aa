/*
 * Finishes slider setup once the close-friends pictures are known. When sliderHidden is set, it
 * collapses the slider frame. Otherwise it saves activity.profilePicturesUrlList to
 * AppPreferences, binds that list to the feature slider and schedules auto-scroll. Nothing runs
 * after the activity is destroyed.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppPreferences
import com.app.followco.R
import com.app.followco.activity.SubscriptionNewOptionsActivity
import com.app.followco.adapter.SubFeaturesAdapter
import java.lang.ref.WeakReference

class SubFeaturesLoadTask(private val activity: SubscriptionNewOptionsActivity, private val sliderHidden: Boolean) : Runnable {

    override fun run() {
        if (activity.isDestroyed) return
        if (sliderHidden) {
            activity.findViewById<FrameLayout>(R.id.frame_layout_slider)
                .setVisibility(View.GONE)
        } else {
            // This saved list is the one SubFeaturesLayoutListener reads back when it builds the
            // slider.
            AppPreferences.instance.saveCloseFriendsList(activity.profilePicturesUrlList)
            val adapter = SubFeaturesAdapter(
                WeakReference(activity),
                activity.profilePicturesUrlList
            )
            activity.findViewById<RecyclerView>(R.id.recycler_view_sub_features)
                .setAdapter(adapter)
            // Uses the same 360 ms delay as SubFeaturesLayoutListener before auto-scroll starts.
            activity.handlerAutoScroll.postDelayed(
                activity.runnableAutoScroll,
                360L
            )
        }
    }
}
