/*
 * Handles a VAST video playback error: it logs the error, notifies the video tracker, evicts the
 * ad's media asset from the cache, sends a client error, releases the player and closes the ad.
 * Cache eviction and closing run in coroutines launched on the controller, so onError returns
 * before they finish.
 */
package app.viewcontroller.tasks

import android.media.MediaPlayer
import app.image.cache.ClientErrorType
import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.launch

class VideoErrorHandler(private val controller: HyprMXVastViewController): MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        HyprMXLog.e("There was an error trying to play the video.")

        controller.videoTracker.onVideoError()
        controller.launch {
            controller.cacheManager.invalidateAsset(controller.ad.mediaAssetURL ?: throw NullPointerException())
            controller.cacheManager.removeAsset(controller.ad.mediaAssetURL ?: throw NullPointerException())
        }
        controller.clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeVastPlayerError,
            "There was an error trying to play the video for ad id: ${controller.adId}", 3)
        controller.releasePlayer();
        controller.launch {
            controller.setClosing(true)
            controller.closeAd(AdClosedAction.UNKNOWN)
        }

        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // OnCompletionListener.
        return true
    }
}
