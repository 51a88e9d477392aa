// Stand-in for the ad SDK's VAST video view controller (com.hyprmx.android.sdk.activity.HyprMXVastViewController),
// which is not served: the controller of a video ad's activity as the tree's tasks call it; it runs their work in
// its own scope on the main thread.
package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.media.MediaPlayer
import android.webkit.WebView
import app.analytics.AdClosedHandler
import app.cache.preload.CacheClearer
import app.tracking.VideoTrackingDelegate
import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

open class HyprMXVastViewController(
    activity: Activity,
    adClosedHandler: AdClosedHandler,
    val ad: VastAdAsset,
    val adId: String,
    val webView: WebView,
    val clientErrorController: ClientErrorControllerIf,
    val cacheManager: CacheClearer,
    val videoTracker: VideoTrackingDelegate,
    var player: MediaPlayer?
) : HyprMXBaseViewController(activity, adClosedHandler), CoroutineScope by MainScope() {
    /**
     * The video ad's media file.
     */
    class VastAdAsset(val mediaAssetURL: String?)

    val errorReporter: ClientErrorControllerIf get() = clientErrorController

    var closing = false
        private set

    fun setClosing(closing: Boolean) {
        this.closing = closing
    }

    suspend fun closeAd(adClosedAction: AdClosedAction) {
        updateAdClosedAction(adClosedAction)
        closeAd()
    }

    fun finishAd() {
        activity.finish()
    }

    fun releasePlayer() {
        player?.release()
        player = null
    }
}
