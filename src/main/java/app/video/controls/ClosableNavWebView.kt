/*
 * Builds a vertical black layout with a fixed-height bar holding a close button on top and the
 * supplied script web view filling the space below. During construction the given browser client
 * gets callbacks: load errors go to the back-press logic, and external URLs or window-close
 * requests blank the page before calling the controller. The host hands this web view to a
 * new-window request through notifyTransportOfWebView, loads the click-through URL, forwards back
 * presses, and finally calls destroyWebView. The companion factory builds instances from an
 * activity.
 */
package app.video.controls

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Message
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.util.JsonUtils
import app.viewcontroller.tasks.BrowserWebViewClient
import app.viewcontroller.tasks.ScriptWebView
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * A view that shows a [ScriptWebView] below a navigation bar holding a close button.
 *
 * @property webView the created webview which should be presented.
 */
internal class ClosableNavWebView(
    context: Context,
    controller: HyprMXBaseViewController,
    val webView: ScriptWebView,
    val webViewClient: BrowserWebViewClient
) : LinearLayout(context) {

    /**
     * The nav bar is added before the web view, so it sits above it in the vertical order.
     */
    init {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.BLACK)

        val navBarLayout = RelativeLayout(context).apply {
            setBackgroundColor(Color.BLACK)
        }

        val closeButtonParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            // Ten units are converted by JsonUtils.toPixels into the close button's left margin.
            setMargins(JsonUtils.toPixels(10, context), 0, 0, 0)
        }

        navBarLayout.addView(CloseButton(context, false, 2).apply {
            setOnClickListener(NewWindowCloseListener(controller))
        }, closeButtonParams)

        webView.setBackgroundColor(Color.BLACK)

        setupWebView(controller)

        // The bar height is 45 units converted to pixels, and the web view's MATCH_PARENT height
        // takes what remains below it.
        addView(navBarLayout, RelativeLayout.LayoutParams(MATCH_PARENT, JsonUtils.toPixels(45, context)))
        addView(webView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    private fun setupWebView(controller: HyprMXBaseViewController) {
        // This web view does not open further windows itself.
        webView.settings.setSupportMultipleWindows(false)

        // Assigning callbacks replaces any callbacks already set on this shared client instance.
        webViewClient.callbacks = object : BrowserWebViewClient.BrowserWebViewClientCallbacks {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                HyprMXLog.e("Error loading url, $failingUrl with error message, $description")
                // A failed load reuses the back logic, so it steps back through history if there
                // is any and otherwise calls controller.c(true).
                handleBackPress(controller)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // An external URL is never shown here; the page is blanked and controller.c(false)
                // is called instead.
                if (JsonUtils.isExternalUrl(context, url)) {
                    view.loadUrl("about:blank")
                    controller.c(false)
                }
            }

            // Ignore this event
            override fun onPageFinished(url: String) { }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The decision is delegated to JsonUtils, which receives these callbacks as well
                // as the view and URL.
                return JsonUtils.shouldOverrideUrlLoading(this, view, url)
            }

            override fun onCloseWindow(view: WebView) {
                view.loadUrl("about:blank")
                controller.c(false)
            }
        }

        // The client is attached only after its callbacks are set, so the first page events reach
        // them.
        webView.setWebViewClient(webViewClient)
    }

    /**
     * Hands the webview to the transport carried by the message and sends the message.
     */
    fun notifyTransportOfWebView(resultMsg: Message) {
        // The message's obj must be a WebViewTransport, or this cast throws ClassCastException.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = webView
        // The message is sent only after the transport holds this web view, so its target receives
        // it.
        resultMsg.sendToTarget()
    }

    fun loadClickThroughUrl(clickThroughUrl: String)  {
        webView.loadUrl(clickThroughUrl)
    }

    /**
     * This always returns true, so the back press counts as handled in both branches.
     */
    fun handleBackPress(controller: HyprMXBaseViewController): Boolean {
        if (webView.canGoBack()) {
            HyprMXLog.d("HyprMXWebViewWithClosableNavBar WebView going back. WebView going back.")
            webView.goBack()
        } else {
            HyprMXLog.d("HyprMXWebViewWithClosableNavBar - hiding and showing primary.")
            controller.c(true)
        }

        return true
    }

    fun destroyWebView() {
        webView.destroy()
    }

    internal class NewWindowCloseListener(private val controller: HyprMXBaseViewController) : View.OnClickListener {
        override fun onClick(v: View?) {
            HyprMXLog.d("Closing new window.")
            controller.c(true)
        }
    }

    companion object {
        /**
         * The lambda matches the constructor, passing the activity as the context.
         */
        val factory = {
            activity: Activity,
            controller: HyprMXBaseViewController,
            webView: ScriptWebView,
            client: BrowserWebViewClient ->
                ClosableNavWebView(activity, controller, webView, client)
        }
    }
}
