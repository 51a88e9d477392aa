package app.ui

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppPreferences
import com.app.followco.R
import com.app.followco.adapter.SubFeaturesAdapter
import java.lang.ref.WeakReference

/**
 * Returns early when the activity is already destroyed. This avoids findViewById and handler posts
 * on a dead screen.
 */
class SliderSetupTask(private val sliderState: SliderState) : Runnable {
    override fun run() {
        if (sliderState.activity.isDestroyed) {
            return
        }
        if (sliderState.hideSlider) {
            val frameLayoutSlider: FrameLayout = sliderState.activity.findViewById(R.id.frame_layout_slider)
            frameLayoutSlider.visibility = View.GONE
        } else {
            // The URL list is saved before the adapter is built, so later readers of
            // closeFriendsList get the same list.
            AppPreferences.saveCloseFriendsList(sliderState.activity.profilePicturesUrlList)
            val adapter = SubFeaturesAdapter(
                WeakReference(sliderState.activity),
                sliderState.activity.profilePicturesUrlList
            )
            val recyclerView: RecyclerView = sliderState.activity.findViewById(R.id.recycler_view_sub_features)
            recyclerView.setAdapter(adapter);

            // Starts the slider's repeating runnable after 360 ms. It only starts when the slider
            // is shown.
            sliderState.activity.handler.postDelayed(sliderState.activity.runnable, 360)
        }
    }
}
