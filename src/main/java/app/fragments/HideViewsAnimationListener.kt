/*
 * Hides the story overlay of a WatchStoriesFragment (progress bars, user info and bottom info)
 * when an animation ends; the start and repeat callbacks do nothing.
 */
package app.fragments

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.app.followco.R

class HideViewsAnimationListener(val fragment: WatchStoriesFragment) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // Skipped when the fragment has no view, since requireView would throw, or while a video
        // buffers, so the overlay stays shown.
        if (!fragment.isDetached && fragment.view != null && !fragment.isVideoStoryBuffering) {
            (fragment.requireView().findViewById<View>(R.id.linear_layout_progress_bars) as LinearLayout).visibility = View.INVISIBLE
            (fragment.requireView().findViewById<View>(R.id.constraint_layout_user_info) as ConstraintLayout).visibility = View.INVISIBLE
            (fragment.requireView().findViewById<View>(R.id.frame_layout_story_info_bottom) as FrameLayout).visibility = View.INVISIBLE
        }
        // Reset on every end, so buffering blocks only one hiding.
        fragment.isVideoStoryBuffering = false
    }

    override fun onAnimationRepeat(animation: Animation) {}

}
