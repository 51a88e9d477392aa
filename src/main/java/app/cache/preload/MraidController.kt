package app.cache.preload

import android.content.Context
import app.powersavemode.PowerSaveModeListener
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.model.ParameterCollectorIf

/**
 * The cache of preloaded MRAID ads: the web views that hold them.
 */
internal class MraidController(
    private val context: Context,
    private val parameterCollector: ParameterCollectorIf,
    clientErrorController: ClientErrorControllerIf,
    private val powerSaveModeListener: PowerSaveModeListener,
    private val threadAssert: ThreadAssert
) : MraidPreloadedWebView.MraidPreloadedWebViewListener {
    @JvmField
    val preloadedWebViews: MutableCollection<MraidPreloadedWebView> = ArrayList()

    val errorReporter: ClientErrorControllerIf = clientErrorController

    fun removeFromCache(webView: MraidPreloadedWebView) {
        // The collection is a plain ArrayList, so a removal is checked to run on the main thread.
        threadAssert.runningOnMainThread()
        // Removing a view that is not in the cache does nothing.
        preloadedWebViews.remove(webView)
    }
}
