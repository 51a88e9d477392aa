package app.initialization

import android.content.Context
import android.webkit.JavascriptInterface
import app.core.ConsoleLogListener
import app.core.HyprMXController
import app.core.JSEngine
import app.core.WebViewEngine
import app.image.cache.ClientErrorType
import app.parameters.PlatformParameters
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.HyprMXProperties
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Implements [InitializationControllerIf]. Initialization is launched via the [initialize]
 * method call and completed by callbacks from the JavaScript side.
 */
internal class InitializationController(
    private val jsEngine: JSEngine,
    private val platformData: PlatformParameters,
    private val errorCaptureController: ClientErrorControllerIf,
    private val context: Context,
    scope: CoroutineScope,
    assert: ThreadAssert
) : InitializationControllerIf,
    InitializationControllerIf.InitializationJSListenerIf,
    ConsoleLogListener,
    CoroutineScope {

    override val coroutineContext = scope.coroutineContext + CoroutineName("InitializationController")

    // save the suspendedCoroutine for later resumption
    private var continuation: Continuation<InitializationResult>? = null

    init {
        (jsEngine as WebViewEngine).addJavascriptInterface(this, "HYPRInitListener")
    }

    override suspend fun initialize(
        initializationDelegator: InitializationResultMarker,
        queryParams: ParameterCollectorIf
    ): InitializationResult = suspendCoroutine { c ->
        this.initializationDelegator = initializationDelegator
        // Stored before the script is dispatched so a JavaScript callback arriving quickly always
        // finds a continuation to resume.
        continuation = c
        val url = URL(HyprMXProperties.baseUrl)
        // URL.port is -1 when the base URL names no port; the default port is then left out, e.g.
        // "host:8080" versus "host".
        val domain = if (url.port != -1) {
            "${url.host}:${url.port}"
        } else {
            url.host
        }

        // set the controller to listen for uncaught errors during the init subroutine
        (jsEngine as WebViewEngine).uncaughtErrorListeners.add(this)

        // call initialize on the JavaScript-side initialization controller
        launch {
            // Query parameters are appended as-is, so getParameters must yield a valid JavaScript
            // argument expression.
            val initializeCmd = buildString {
                append(
                    """
          const HYPRInitializationController = new InitializationController("$domain");
          HYPRInitializationController.initialize("""
                )
                append(queryParams.getParameters())
                append(");")
                append("\n          ")
            }

            // dispatch the command to the javascript engine
            jsEngine.evaluate(initializeCmd)
        }
    }

    /**
     * Set by initialize; the endpoint and OMSDK callbacks cast it to HyprMXController, so they
     * rely on initialize having run first with that type.
     */
    lateinit var initializationDelegator: InitializationResultMarker

    /**
     * Called when the Javascript initialization fails. An error containing "406" requests a
     * rollback of the JavaScript.
     *
     * @param error The error reported by the JavaScript side.
     */
    @JavascriptInterface
    fun initializationFailed(error: String) {
        // Any message containing "406" anywhere, not just as a status code, selects the rollback
        // result.
        if (error.contains("406")) {
            onInitializationComplete(InitializationResult.RollbackJavascript.INSTANCE)
        } else {
            onInitializationComplete(InitializationResult.Failed(error))
        }
    }

    /**
     * The JS version is recorded before completion so it is already set when the successful result
     * is observed.
     */
    @JavascriptInterface
    fun initializationSuccessWithPlacements(placementsJsonString: String, jsVersion: Int) {
        // save off the JS version that was used in this successful initialization run
        platformData.mobileJsVersion = jsVersion
        onInitializationComplete(InitializationResult.Success(placementsJsonString))
    }

    /**
     * JavascriptInterface methods run on a WebView background thread; work is launched into this
     * scope instead of running there.
     */
    @JavascriptInterface
    fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        launch {
            (initializationDelegator as HyprMXController).initializeOMSDK(
                omSdkUrl,
                omPartnerName,
                omApiVersion
            )
        }
    }

    @JavascriptInterface
    fun setCompletionEndpoint(completionEndpoint: String) {
        launch {
            (initializationDelegator as HyprMXController).setCompletionEndpoint(completionEndpoint)
        }
    }

    @JavascriptInterface
    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        launch {
            (initializationDelegator as HyprMXController).setDurationUpdateEndpoint(durationUpdateEndpoint)
        }
    }

    @JavascriptInterface
    fun setSharingEndpoint(sharingEndpoint: String) {
        launch {
            (initializationDelegator as HyprMXController).setSharingEndpoint(sharingEndpoint)
        }
    }

    /**
     * Called to indicate that new JavaScript is available and should be downloaded. This
     * completes initialization with an [InitializationResult.UpdateJavascript] result.
     *
     * @param newVersion Version number of new JavaScript.
     */
    @JavascriptInterface
    fun updateJavascript(url: String, newVersion: Int, timeout: Int) {
        // Only url and timeout go into the result; the version is only logged.
        HyprMXLog.d("updateJavascript to version $newVersion")
        onInitializationComplete(InitializationResult.UpdateJavascript(url, timeout))
    }

    /**
     * Completes whichever suspended call stored the continuation, at most once per call: the field
     * is cleared before resuming, so a second report from the JavaScript side is sent to the error
     * controller and then dropped.
     */
    fun onInitializationComplete(result: InitializationResult) {
        val continuation = continuation
        if (continuation == null) {
            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                "Initialization received complete already. Ignoring ${result::class.java.simpleName}",
                4
            )
            return
        }
        // Cleared before resume so any callback reached while resuming sees no continuation and is
        // ignored instead of resuming the same continuation twice, which throws.
        this.continuation = null
        continuation.resume(result)
        (jsEngine as WebViewEngine).uncaughtErrorListeners.remove(this)
    }

    override suspend fun javascriptUpgradeFailed(errorMsg: String): InitializationResult =
        suspendCoroutine { c ->
            HyprMXLog.e(errorMsg)
            // Replaces the continuation so the next completion callback from JavaScript resumes
            // this call instead of initialize.
            continuation = c

            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                errorMsg,
                4
            )

            // JSONObject.quote escapes quotes and backslashes in the message, so it cannot end the
            // string literal early.
            launch {
                // quote the message so it is passed as a JavaScript string literal
                val cmd = "HYPRInitializationController.javascriptUpgradeFailed(${JSONObject.quote(errorMsg)});"
                // dispatch the command to the javascript engine
                jsEngine.evaluate(cmd)
            }
        }

    /**
     * Registered as an uncaught error listener only between initialize and completion, so console
     * errors outside that window do not reach this method.
     */
    override fun onConsoleMessage(error: String) {
        // an uncaught error during init fails the initialization with the given message.
        onInitializationComplete(InitializationResult.Failed(error))
    }

    @JavascriptInterface
    fun setEnableAllLogs(enabled: Boolean) {
        launch {
            HyprMXLog.setAllLoggingEnabled(context, enabled)
        }
    }
}
