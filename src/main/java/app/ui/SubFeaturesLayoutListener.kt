/*
 * Waits until the slider frame has been laid out, records its measured height on the activity, and
 * only then builds the feature slider from the close-friends list saved in AppPreferences. It
 * removes itself on its first call, so it runs once for each registration.
 */
package app.ui

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppPreferences
import com.app.followco.R
import com.app.followco.activity.SubscriptionNewOptionsActivity
import com.app.followco.adapter.SubFeaturesAdapter
import java.lang.ref.WeakReference

class SubFeaturesLayoutListener(private val activity: SubscriptionNewOptionsActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so that later layout passes do not run this setup again.
        activity.findViewById<FrameLayout>(R.id.frame_layout_slider).viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.height =
            activity.findViewById<FrameLayout>(R.id.frame_layout_slider).height
        val message = "setSliderHeight - onGlobalLayout height: ${activity.height}"
        val profilePicturesUrlList = AppPreferences.instance.getCloseFriendsList()
        // A zero height, a null list or an empty list leaves the slider without an adapter and
        // without auto-scroll.
        if (profilePicturesUrlList != null && !profilePicturesUrlList.isEmpty() && activity.height > 0) {
            val adapter = SubFeaturesAdapter(
                WeakReference(activity),
                profilePicturesUrlList
            )
            activity.findViewById<RecyclerView>(R.id.recycler_view_sub_features).setAdapter(adapter)
            // Auto-scroll begins 360 ms after the adapter is set, through the activity's handler.
            activity.handlerAutoScroll.postDelayed(
                activity.runnableAutoScroll,
                360L
            )
        }
    }
}
