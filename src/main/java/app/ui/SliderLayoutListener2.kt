/*
 * Waits for a layout pass of the subscription screen's slider frame and stores its measured height
 * on the activity. If the saved close-friends list is non-empty and the height is positive, it
 * then binds a SubFeaturesAdapter over that list and schedules the activity's runnable for 360 ms
 * later.
 */
package app.ui

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppPreferences
import com.app.followco.R
import com.app.followco.activity.SubscriptionActivity
import com.app.followco.adapter.SubFeaturesAdapter
import java.lang.ref.WeakReference

class SliderLayoutListener2(private val activity: SubscriptionActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val frameLayoutSlider = activity.findViewById<FrameLayout>(R.id.frame_layout_slider)
        // The listener removes itself first, so it runs only once even though global layout fires
        // again on every later pass.
        frameLayoutSlider.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val frameLayoutSlider2 = activity.findViewById<FrameLayout>(R.id.frame_layout_slider)
        activity.height = frameLayoutSlider2.height
        SubscriptionActivity.logSliderHeight()
        val information = "setSliderHeight - onGlobalLayout height: ${activity.height}"
        val closeFriendsList = AppPreferences.getCloseFriendsList()
        if (closeFriendsList != null && closeFriendsList.isNotEmpty() && activity.height > 0) {
            val adapter = SubFeaturesAdapter(WeakReference(activity), closeFriendsList)
            val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view_sub_features)
            recyclerView.setAdapter(adapter);
            activity.handler.postDelayed(activity.runnable, 360)
        }
    }
}
