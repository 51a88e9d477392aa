/*
 * Runs JavaScript in an Android WebView and watches its console for uncaught errors. loadSharedJS
 * wraps a script in a minimal HTML page and suspends until the page finishes, resuming with
 * whether any error was seen. onConsoleMessage checks each console line against known error
 * prefixes; a match sets hasFailures, notifies listeners and reports to errorController. The
 * webview must be assigned before any call that uses it, and close destroys it.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import app.image.cache.ClientErrorType
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebViewEngine(private val context: Context) : JSEngine {
    /**
     * Matched as substrings anywhere in the message, so "Uncaught TypeError: x is undefined"
     * counts as an error.
     */
    private val jsErrorList = listOf("Uncaught ReferenceError", "Uncaught SyntaxError", "Unexpected token", "Uncaught TypeError")

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var webview: WebView
    /**
     * Only ever set to true here; nothing shown resets it, so one error marks every later load as
     * failed.
     */
    override var hasFailures = false
        private set

    override val uncaughtErrorListeners = mutableListOf<ConsoleLogListener>()
    override var errorController: ClientErrorControllerIf? = null

    override fun onConsoleMessage(message: String) {
        HyprMXLog.longDebugLog("HyprMXCore", message)
        if (jsErrorList.any { message.contains(it) }) {
            HyprMXLog.e("Core threw an uncaught error. $message")

            uncaughtErrorListeners.forEach { it.onConsoleMessage(message) }
            hasFailures = true
            errorController?.sendClientError(
                ClientErrorType.HYPRErrorCollectionTypeJavaScriptEvaluation,
                message.truncate(800),
                4
            )
        }
    }

    /**
     *  Resumes with whether the page finished loading without uncaught errors.
     */
    class PageFinishedClient(
        private val continuation: Continuation<Boolean>,
        private val engine: WebViewEngine
    ) : WebViewClient() {
        /**
         * onPageFinished can fire more than once, and resuming a continuation twice throws
         * IllegalStateException, so only the first call resumes.
         */
        private var resumed = false

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            HyprMXLog.d("onPageStarted")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            HyprMXLog.d("onPageFinished for core WebView")
            if (resumed) return
            resumed = true
            // hasFailures is read at finish time, so only errors logged before this point affect
            // the result.
            continuation.resume(!engine.hasFailures)
        }
    }

    /**
     * The client is installed before loading, so the finish callback resumes this suspended call.
     */
    override suspend fun loadSharedJS(script: String): Boolean = suspendCoroutine { continuation ->
        webview.webViewClient = PageFinishedClient(continuation, this)

        val sharedWebViewHtmlString = """
            <!DOCTYPE html>
            <html lang="en">
            <head>
                <meta charset="UTF-8">
            </head>
            <body>
                <script>$script</script>
            </body>
            </html>
            """

        HyprMXLog.d("Loading shared JS...")
        webview.loadDataWithBaseURL("file://", sharedWebViewHtmlString, "text/html", "UTF-8", null)
    }

    override suspend fun evaluate(script: String, result: ((String) -> Unit)?) {
        // WebView calls belong on the thread that made the WebView, the main thread.
        withContext(Dispatchers.Main) {
            // Collapses the script into a single line before evaluating it.
            val js = script.trimIndent().trimMargin().lines().joinToString(" ")

            // With a null result no callback is passed, and the script's value is dropped.
            webview.evaluateJavascript(js, result?.let { ValueCallback<String>(it) })
        }
    }

    override fun addJavascriptInterface(obj: Any, name: String) {
        webview.addJavascriptInterface(obj, name)
    }

    /**
     * JavaScript is turned off and the clients are detached before the blank load, so no callbacks
     * reach this engine while it is being torn down.
     */
    override fun close() {
        with(webview) {
            with(settings) {
                javaScriptEnabled = false
            }
            webViewClient = WebViewClient()
            webChromeClient = null
            loadUrl("about:blank")
            destroy()
        }
    }
}
