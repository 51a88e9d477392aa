/*
 * One-shot layout listener for the subscription offer screen. Once the slider frame is laid out,
 * it records the frame's height on the activity. If a cached close-friends list exists and the
 * height is positive, it attaches the profile-picture adapter and starts auto-scrolling.
 */
package app.ui

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppPreferences
import com.app.followco.R
import com.app.followco.activity.SubscriptionSingleOfferActivity
import com.app.followco.adapter.SubFeaturesAdapter
import java.lang.ref.WeakReference

class SliderLayoutListener(private val activity: SubscriptionSingleOfferActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // remove this listener
        (activity.findViewById<FrameLayout>(R.id.frame_layout_slider)).viewTreeObserver.removeOnGlobalLayoutListener(this)

        // fetch the slider height from now visible layout
        activity.height = (activity.findViewById<FrameLayout>(R.id.frame_layout_slider)).height
        SubscriptionSingleOfferActivity.logDebug("setSliderHeight - onGlobalLayout height: " + activity.height)

        val profilePicturesUrlList: List<String>? = AppPreferences.instance.getCloseFriendsList()
        // With a null or empty cached list, or a height of 0 (for example a frame that is GONE),
        // no adapter is set and no auto-scroll is posted.
        if (profilePicturesUrlList != null && profilePicturesUrlList.isNotEmpty() && activity.height > 0) {
            val mSubsFeaturesAdapter =
                SubFeaturesAdapter(WeakReference(activity), profilePicturesUrlList)
            val mRecyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view_user_profiles)
            mRecyclerView.adapter = mSubsFeaturesAdapter
            // The first auto-scroll step runs 360 ms later on the activity's handler.
            activity.handlerAutoScroll.postDelayed(activity.runnableAutoScroll, 360)
        }

    }
}
