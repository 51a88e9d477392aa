package app.analytics

import android.webkit.JavascriptInterface

import com.hyprmx.android.sdk.model.ParameterCollectorIf

import app.core.JSEngine
import app.core.WebViewEngine
import common.JsonUtils
import app.parameters.PreloadedVastData
import app.powersavemode.PowerSaveModeListener

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

import util.putAll

import org.json.JSONObject

class ParameterControllerImpl(
    private val jsEngine: JSEngine,
    private val baseParameters: ParameterCollectorIf,
    private val vastParameters: ParameterCollectorIf,
    private val preloadedMraidParameters: ParameterCollectorIf,
    private val preloadedVastCache: PreloadedVastData,
    private val powerSaveModeListener: PowerSaveModeListener,
    scope: CoroutineScope
) : ExtendedJsBridge, CoroutineScope by scope + CoroutineName("ParameterControllerImpl") {

    /**
     * The engine must be a WebViewEngine, or construction fails with a ClassCastException. The
     * JavascriptInterface methods below are exposed to page JavaScript under the name
     * "HYPRRequestParamListener".
     */
    init {
        (jsEngine as WebViewEngine).addJavascriptInterface(this, "HYPRRequestParamListener")
    }

    /**
     * Answers synchronously, unlike the callback-based methods, which return at once and reply
     * later.
     */
    @JavascriptInterface
    override fun getIsLowPowerEnabled(): Boolean = powerSaveModeListener.isPowerSaveModeEnabled()

    /**
     * JS Bridge function used to request Catalog iFrame parameters.
     *
     * @param placementName name of the placement for which parameters are requested.
     * @param callback name of the function callback
     */
    @JavascriptInterface
    override fun getCatalogFrameParams(placementName: String, callback: String) {
        // Bridge calls arrive on a WebView background thread, and getParameters suspends, so work
        // runs in this scope. The result goes back by evaluating the callback.
        launch {
            // The callback name is inserted as is. The string argument is JSON-quoted into a JS
            // literal, so `a"b` becomes `"a\"b"`. The parameters are inserted as a JSON object, as
            // in `cb("main", {...})`.
            val callbackJSCommand =
                "$callback(${JSONObject.quote(placementName)}, ${baseParameters.getParameters()})"
            jsEngine.evaluate(callbackJSCommand)
        }
    }

    /**
     * JS Bridge function used to request the combined VAST and MRAID cache parameters.
     *
     * @param context value passed back unchanged to the callback
     * @param preloadOfferID id of the preloaded offer, if any
     * @param callback name of the function callback
     */
    @JavascriptInterface
    override fun getCacheParams(context: String, preloadOfferID: String?, callback: String) {
        launch {
            // VAST parameters are added first, then MRAID, into one response object.
            val jsonResponse = JSONObject()
            jsonResponse.putAll(getVastParams(preloadOfferID))
            jsonResponse.putAll(getMraidParams())
            println(getVastParams(preloadOfferID).toString())
            println(getMraidParams().toString())
            val callbackJSCommand =
                "$callback(${JSONObject.quote(context)}, $jsonResponse)"
            jsEngine.evaluate(callbackJSCommand)
        }
    }

    /**
     * JS Bridge function used to request parameters for reporting a JS error.
     *
     * @param errorAsString error message, passed back to the callback
     * @param callback name of the function callback
     */
    @JavascriptInterface
    override fun getErrorParams(errorAsString: String, callback: String) {
        launch {
            val callbackJSCommand =
                "$callback(${JSONObject.quote(errorAsString)}, ${baseParameters.getParameters()})"
            jsEngine.evaluate(callbackJSCommand)
        }
    }

    /**
     * JS Bridge function used to ask for new tracking parameters before sending tracking data.
     *
     * @param placement name of the placement for which parameters are requested
     * @param trackingURL the tracking URL, passed back to the callback
     * @param callback name of the function callback
     */
    @JavascriptInterface
    override fun getTrackingParams(placement: String, trackingURL: String, callback: String) {
        launch {
            val callbackJSCommand =
                "$callback(${JSONObject.quote(placement)}, ${JSONObject.quote(trackingURL)}, ${baseParameters.getParameters()})"
            jsEngine.evaluate(callbackJSCommand)
        }
    }

    override suspend fun getVastParams(preloadOfferID: String?): JSONObject {
        return when {
            // A null or empty offer id falls back to the general VAST parameters. Otherwise the
            // parameters come from the preloaded cache for that id.
            preloadOfferID.isNullOrEmpty() -> vastParameters.getParameters()
            else -> JsonUtils.getParametersForAdId(preloadedVastCache, preloadOfferID)
        }
    }

    override suspend fun getMraidParams(): JSONObject {
        return preloadedMraidParameters.getParameters()
    }

}
