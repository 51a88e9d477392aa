/*
 * Preloads an ad in an off-screen WebView and holds it until it is displayed or a timer expires.
 * startPreloading resets per-ad state, installs the error-handling client and two JavaScript
 * bridges, POSTs the form parameters to the ad tag URL, then starts a hold timer and a load timer
 * on the shared MraidPreloadHandler. The handler calls back into the two timeout methods, and
 * these tear the view down through handleError unless preloadedDisplayed ran first. Page
 * JavaScript calls are forwarded to appJSInterface once one is attached; until then, abort and
 * pageReady are posted to the handler as tasks.
 */
package app.cache.preload

import android.content.Context
import android.graphics.Bitmap
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.utility.HyprMXLog

import app.viewcontroller.tasks.ScriptWebView
import app.jsbridge2.JsBridgeListener
import app.image.cache.ClientErrorType
import app.image.cache.MraidJSInterface
import api.data.AdDecorator
import app.powersavemode.PowerSaveModeListener
import app.util.toPostBody

/**
 * Subclass of the ScriptWebView that handles preloading and displaying MRAID content.
 */
internal class MraidPreloadedWebView(
    applicationContext: Context,
    val placementName: String,
    val mraidPreloadHandler: MraidPreloadHandler,
    private val mraidPreloadedWebViewListener: MraidPreloadedWebViewListener,
    val mraidJSInterface: MraidJSInterface = MraidJSInterface(),
    queryParams: ParameterCollectorIf,
    val placementId: Long,
    powerSaveModeListener: PowerSaveModeListener
) : ScriptWebView(applicationContext, null), MraidPreloadHandler.MraidHandlerListener, JsBridgeListener {


    // True while no MRAID ad is being preloaded in this WebView.
    internal var blankPage = true

    /**
     * Reset to false by startPreloading for each new ad.
     */
    var pageReadyCalled = false
    /**
     * Set only by preloadedDisplayed; once true, both timeout callbacks do nothing, so a shown ad
     * is not torn down.
     */
    internal var displayed = false

    /**
     * While null, bridge calls from the page are dropped, except abort and pageReady, which are
     * posted to the handler.
     */
    var appJSInterface: JsBridgeListener? = null

    /**
     * Incremented on each startPreloading call and never reset here.
     */
    internal var preloadMraidCalled = 0

    internal var rewardToken: String? = null
    var adId: String? = null

    init {
        // Registers during construction so that the handler's hold and load timeouts reach this
        // view.
        mraidPreloadHandler.addListener(this)
    }

    /**
     * Interface communication back to the [MraidController].
     */
    interface MraidPreloadedWebViewListener {
    }

    /**
     * This custom [WebViewClient] cancels/handles errors that occur while loading this MRAID at
     * the WebView level. Should be set before calling [android.webkit.WebView.postUrl].
     */
    private inner class MraidPreloadedWebViewClient : WebViewClient() {
        /**
         * This legacy callback has no main-frame filter, so any reported load error tears the
         * preload down.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            handleError("deprecated onReceivedError called while loading in MRAID ad: $description")
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            // Only an HTTP error for the page's own URL counts; failing subresources are ignored.
            if (request.url != null && request.url.toString() == url) {
                handleError("onReceivedHttpError called while loading in MRAID ad")
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, e:WebResourceError?) {
            // Errors in iframes or subresources are ignored; only a main-frame failure ends the
            // preload.
            if (request.isForMainFrame) {
                handleError("onReceivedError called while loading in MRAID ad")
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            HyprMXLog.d("WebView onPageFinished for url - $url")
            // blankPage is true when no ad is being preloaded, so a late finish from an earlier
            // load is ignored.
            if (blankPage) {
                HyprMXLog.i("Mraid ad was cleared before WebView was finished loading.")
                return
            }
            if ("about:blank" == url) {
                HyprMXLog.i("about:blank finished loading so ignoring firing MRAID events.")
                return
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            HyprMXLog.d("WebView onPageStarted for url - $url")
        }
    }

    fun startPreloading(ad: AdDecorator, catalogFrameParams: String) {
        HyprMXLog.d("preloadMraidOffer for placement $placementName")

        preloadMraidCalled++
        rewardToken = ad.ad.rewardToken
        adId = ad.ad.id
        blankPage = false
        pageReadyCalled = false

        // Clears timers and tasks left over from an earlier preload, so a stale timeout cannot
        // destroy this new ad.
        mraidPreloadHandler.removeCallbacksAndMessages(null)
        // The client is installed before postUrl so that errors from this load are caught.
        setWebViewClient(MraidPreloadedWebViewClient())
        val htmlBody= ad.tag

        // The page sees these interfaces only after a new load, so they are added before postUrl.
        addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
        addJavascriptInterface(mraidJSInterface, "mraidJSInterface")

        val bytes: ByteArray = catalogFrameParams.toPostBody().toByteArray()
        // ad.tag is used as the request URL, and the encoded parameters form the POST body.
        postUrl(htmlBody, bytes)

        // Start timers
        mraidPreloadHandler.startHoldTimer(ad.position * 1000)
        // Both values are multiplied by 1000, so a position of 5 gives 5000 and a webviewTimeout
        // of 30 gives 30000.
        mraidPreloadHandler.startLoadTimer(ad.ad.webviewTimeout * 1000)
    }

    /**
     * Cancels both timers and any posted abort or pageReady task.
     */
    fun cancelTimeout() {
        mraidPreloadHandler.removeCallbacksAndMessages(null)
    }

    override fun onHandleMraidHoldTimeout() {
        if (!displayed) {
            handleError("Preloaded MRAID ad hold timer timed out for $placementName. " +
                    "Clearing from MRAID cache.")
        }
    }

    /**
     * Unlike the hold timeout, this one also sends a client error report before clearing the view.
     */
    override fun onHandleMraidLoadTimeout() {
        if (!displayed) {
            (mraidPreloadedWebViewListener as MraidController).errorReporter.sendClientError(ClientErrorType.HYPRErrorTypeUnspecified,
                "Page load timeout. pageReady was not called for placement name - $placementName.", 3)
            handleError("Page ready timer timed out during preload for $placementName. Clearing from MRAID cache.")
        }
    }

    fun handleError(errorMsg: String) {
        HyprMXLog.e(errorMsg)
        // Pending work is cancelled first, so that no timeout or task runs against the destroyed
        // view.
        mraidPreloadHandler.removeCallbacksAndMessages(null)
        (mraidPreloadedWebViewListener as MraidController).removeFromCache(this)
        destroy()
    }

    fun preloadedDisplayed(){
        displayed = true
    }
    @JavascriptInterface
    override fun abort(context: String) {
        // Without an attached interface, the abort is handed to the handler as a HoldTimeoutTask.
        appJSInterface?.abort(context)
        if (appJSInterface == null) {
            mraidPreloadHandler.post(HoldTimeoutTask(this))
        }
    }

    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        // Calls made while appJSInterface is null are dropped without being queued.
        appJSInterface?.setClosable(closable)

    }

    @JavascriptInterface
    override fun closeAd() {
        appJSInterface?.closeAd()

    }


    @JavascriptInterface
    override fun startOMSession(sessionData: String) {
        appJSInterface?.startOMSession(sessionData)

    }

    @JavascriptInterface
    override fun endOMSession() {
        appJSInterface?.endOMSession()

    }

    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {
        appJSInterface?.presentDialog(presentDialogJsonString)

    }

    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {
        appJSInterface?.setTrampoline(trampoline)

    }

    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) {
        appJSInterface?.setRecoveryPostParameters(params)

    }

    @JavascriptInterface
    override fun startSeltanex(seltaNexJsonString: String) {
    }

    @JavascriptInterface
    override fun pageReady() {
        // Before an interface is attached, the readiness signal is queued as a PageReadyTask on
        // the handler.
        appJSInterface?.pageReady()

        if (appJSInterface == null) {
            mraidPreloadHandler.post(PageReadyTask(this));
        }
    }

    @JavascriptInterface
    override fun adDidComplete() {

        // Forwarded only when an interface is attached, and otherwise dropped.
        appJSInterface?.adDidComplete()

    }

    @JavascriptInterface
    override fun payoutComplete() {
        appJSInterface?.payoutComplete()

    }
}
