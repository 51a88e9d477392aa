package com.app.followco.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import app.belterex.BelteRexHybridWebViewConfig
import app.jsbridge.JsEngine
import org.liquidplayer.javascript.JSValue

/**
 * The login web view. It shows the page the bundle's web config names and joins page and bundle by the bridges
 * that config turns on:
 * - page to bundle, each through JsEngine.gotWebViewBridgeMessage(bridge name, message, page URL): the JavaScript
 *   interface "messageHandler" whose postMessage(text) the page calls (useMessageHandlerBridge), and a navigation
 *   to a "bridge:" URL, whose rest is the message (useURLBridge, bridge name "url");
 * - every other navigation the page starts is let through only if JsEngine.checkNavigationAction allows it
 *   (useURLNavigationBridge);
 * - bundle to page, as temporary bridges the bundle may call while the view is shown: webViewScript(script), run in
 *   every page, at its start if injectScriptBridgeAtDocStart, else once loaded (useScriptBridge);
 *   webViewEval(script, callback(result)) (useEvalBridge); webViewLoadURL(url) (useLoadURLBridge);
 *   webViewCookies(url, callback(cookies)) (useCookieBridge); and always webViewHost(action, argument) for the
 *   screen: showProgress, hideProgress, showTriangle, hideTriangle, confirm (argument: the function called once the
 *   user agrees) and finish (the login is done).
 */
class InstagramWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    /** What the screen around the view does when the page or the bundle asks. */
    interface Callback {
        fun showProgress()
        fun hideProgress()
        fun showTriangle()
        fun hideTriangle()
        fun confirm(onConfirm: () -> Unit)
        fun finish()
    }

    private var config = BelteRexHybridWebViewConfig()
    private var callback: Callback? = null
    private var pageScript: String? = null
    private val bridges = ArrayList<String>()
    private val main = Handler(Looper.getMainLooper())
    @Volatile
    private var currentUrl: String? = null

    /** The page's side of the message-handler bridge. */
    inner class MessageHandler {
        @JavascriptInterface
        fun postMessage(message: String) {
            JsEngine.gotWebViewBridgeMessage(MESSAGE_HANDLER, message, currentUrl)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun configure(config: BelteRexHybridWebViewConfig, callback: Callback) {
        this.config = config
        this.callback = callback
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        config.userAgent?.let { settings.userAgentString = it }
        if (config.useMessageHandlerBridge) addJavascriptInterface(MessageHandler(), MESSAGE_HANDLER)
        webViewClient = BridgeClient()
        bridge("webViewHost") { action, argument -> host(action?.toString(), argument) }
        if (config.useScriptBridge) bridge("webViewScript") { script, _ -> pageScript = script?.toString() }
        if (config.useEvalBridge) bridge("webViewEval") { script, result ->
            main.post { evaluateJavascript(script.toString()) { value -> result?.let { JsEngine.callCallbackIfFunction(it, value) } } }
        }
        if (config.useLoadURLBridge) bridge("webViewLoadURL") { url, _ -> main.post { loadUrl(url.toString()) } }
        if (config.useCookieBridge) bridge("webViewCookies") { url, result ->
            result?.let { JsEngine.callCallbackIfFunction(it, CookieManager.getInstance().getCookie(url.toString())) }
        }
    }

    private fun bridge(name: String, block: (JSValue?, JSValue?) -> Unit) {
        JsEngine.attachTempBridge(name, block)
        bridges.add(name)
    }

    private fun host(action: String?, argument: JSValue?) {
        val screen = callback ?: return
        when (action) {
            "showProgress" -> screen.showProgress()
            "hideProgress" -> screen.hideProgress()
            "showTriangle" -> screen.showTriangle()
            "hideTriangle" -> screen.hideTriangle()
            "confirm" -> screen.confirm { argument?.let { JsEngine.callCallbackIfFunction(it, true) } }
            "finish" -> screen.finish()
        }
    }

    override fun loadUrl(url: String?) {
        currentUrl = url
        super.loadUrl(url)
    }

    override fun onDetachedFromWindow() {
        bridges.forEach { JsEngine.removeTempBridge(it) }
        bridges.clear()
        super.onDetachedFromWindow()
    }

    private inner class BridgeClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (config.useURLBridge && url.startsWith(URL_BRIDGE_SCHEME)) {
                JsEngine.gotWebViewBridgeMessage("url", Uri.decode(url.substring(URL_BRIDGE_SCHEME.length)), currentUrl)
                return true
            }
            if (!config.useURLNavigationBridge) return false
            JsEngine.checkNavigationAction(url) { allow -> if (allow) main.post { loadUrl(url) } }
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            currentUrl = url
            callback?.showProgress()
            if (config.injectScriptBridgeAtDocStart) pageScript?.let { view.evaluateJavascript(it, null) }
        }

        override fun onPageFinished(view: WebView, url: String) {
            callback?.hideProgress()
            if (!config.injectScriptBridgeAtDocStart) pageScript?.let { view.evaluateJavascript(it, null) }
        }
    }

    companion object {
        const val MESSAGE_HANDLER = "messageHandler"
        const val URL_BRIDGE_SCHEME = "bridge:"
    }
}
