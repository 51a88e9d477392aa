/*
 * Dialog that hosts the fullscreen video player. On back press it first hands the player back
 * through closeFullscreenDialog when mExoPlayerFullscreen is set, then runs the default back
 * handling.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import com.app.followco.activity.GenericPostVideoPlayerActivity

class FullScreenDialog(private val activity: GenericPostVideoPlayerActivity, context: Context, themeResId: Int) : Dialog(context, themeResId) {
    override fun onBackPressed() {
        if (activity.mExoPlayerFullscreen) GenericPostVideoPlayerActivity.closeFullscreenDialog(activity)
        super.onBackPressed()
    }
}
