/*
 * Click handler for the video player's fullscreen button. When the player is not fullscreen, it
 * detaches the PlayerView from the content layout, moves it into the activity's fullscreen dialog,
 * swaps the icon, sets mExoPlayerFullscreen and shows the dialog. When it is already fullscreen,
 * it hands the return to closeFullscreenDialog.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.app.followco.R
import com.app.followco.activity.GenericPostVideoPlayerActivity
import com.google.android.exoplayer2.ui.PlayerView

class PlayerToggleListener(private val activity: GenericPostVideoPlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!activity.mExoPlayerFullscreen) {
            // Open the full screen dialog; the view is held, as the activity no longer finds it once removed
            val playerView = activity.findViewById<PlayerView>(R.id.exo_player_view_video)
            val vg = playerView.parent as ViewGroup
            vg.removeView(playerView)

            // drop the player's constraints from the content view
            val constraints = ConstraintSet()
            constraints.clone(activity.findViewById<ConstraintLayout>(R.id.content_view))
            constraints.clear(playerView.id)
            constraints.applyTo(activity.findViewById<ConstraintLayout>(R.id.content_view))
            activity.findViewById<ConstraintLayout>(R.id.content_view).setConstraintSet(null)

            // The view is added with MATCH_PARENT in both directions so it fills the dialog.
            activity.mFullScreenDialog?.addContentView(playerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            activity.mFullScreenIcon?.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fullscreen_shrink))
            // The flag is set before show(), so FullScreenDialog's back handler and the next click
            // both see the fullscreen state.
            activity.mExoPlayerFullscreen = true
            activity.mFullScreenDialog?.show()
        } else {
            GenericPostVideoPlayerActivity.closeFullscreenDialog(activity)
        }
    }
}
