/*
 * Click listener that asks the video player activity to download its videoURL, passing
 * prefixForDownloadedFile along.
 */
package app.ui

import android.view.View
import com.app.followco.activity.GenericPostVideoPlayerActivity

class VideoUrlClickListener(private val activity: GenericPostVideoPlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.downloadResource(activity.videoURL, activity.prefixForDownloadedFile)
    }
}
