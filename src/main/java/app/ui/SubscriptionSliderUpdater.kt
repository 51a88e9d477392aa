package app.ui

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppPreferences
import com.app.followco.R
import com.app.followco.adapter.SubFeaturesAdapter
import java.lang.ref.WeakReference

/**
 * Applies the close-friends fetch result to the slider once the activity is still alive.
 */
class SubscriptionSliderUpdater(private val holder: SubscriptionSliderHolder) : Runnable {
    override fun run() {
        if (!holder.activity.isDestroyed) {
            // On failure the whole slider is hidden rather than shown empty.
            if (holder.state.element) {
                val frameLayout = holder.activity.findViewById<FrameLayout>(R.id.frame_layout_slider)
                frameLayout.visibility = View.GONE
            } else {
                // The list is saved first so a later layout pass can rebuild the slider from
                // preferences.
                AppPreferences.instance.saveCloseFriendsList(holder.activity.profilePicturesUrlList)
                val mSubsFeaturesAdapter = SubFeaturesAdapter(WeakReference(holder.activity), holder.activity.profilePicturesUrlList)
                val mRecyclerView = holder.activity.findViewById<RecyclerView>(R.id.recycler_view_user_profiles)
                mRecyclerView.adapter = mSubsFeaturesAdapter
                // Auto-scroll begins 360 ms after the adapter is attached.
                holder.activity.handlerAutoScroll.postDelayed(holder.activity.runnableAutoScroll, 360)
            }
        }
    }
}
