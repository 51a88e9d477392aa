package app.analytics

import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import app.core.JSEngine
import app.core.WebViewEngine
import app.image.cache.ClientErrorType
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.HyprMXProperties
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONException
import org.json.JSONObject

/**
 * Error captures arrive either from Kotlin callers or from web content through the JavaScript
 * bridge, and both paths end in sendClientError, whose behaviour depends on the two mutable fields
 * that setErrorConfiguration can replace at runtime.
 */
internal class ClientErrorController(
    private var errorReportingEndpoint: String = HyprMXProperties.baseUrl + "/client_error_captures",
    private var errorSeverityLevel: Int = 3,
    private val queryParams: ParameterCollectorIf,
    jsEngine: JSEngine,
    private val networkController: NetworkController,
    private val threadAssert: ThreadAssert,
    scope: CoroutineScope
) : ClientErrorControllerIf, ClientErrorControllerIf.ErrorControllerJSListenerIf, CoroutineScope {

    /**
     * Coroutines launched here run in the passed scope's context with a name added, so they are
     * cancelled together with that scope.
     */
    override val coroutineContext: CoroutineContext =
        (scope + CoroutineName("ClientErrorController")).coroutineContext

    /**
     * Registers this object with the web view under the name HYPRErrorController, so page scripts
     * can call its JavascriptInterface methods.
     */
    init {
        (jsEngine as WebViewEngine).addJavascriptInterface(this, "HYPRErrorController")
    }

    /**
     * Logs the client error and, if its severity reaches errorSeverityLevel, sends it as a json object
     * together with the logged messages to the error reporting endpoint.
     * hyprMXErrorType: Sent as its ordinal under "errorTypeKey".
     * severity: Error Capture severity.
     */

    override fun sendClientError(hyprMXErrorType: ClientErrorType, errorMessage: String, severity: Int) {
        // The work runs asynchronously, so the caller returns before any logging or network call
        // happens.
        launch {
            HyprMXLog.d(
                """
            Client Error Capture:
                type: $hyprMXErrorType
                message: $errorMessage
                severity: $severity
        """
            )
            // With the default level of 3, a severity of 2 is only logged, while a severity of 3
            // or 4 is also sent.
            if (severity < errorSeverityLevel) {
                return@launch
            }

            try {
                // The collected parameters form the request body, and the three fields below are
                // added to this same object.
                val configParams: JSONObject = queryParams.getParameters()
                configParams.put("errorMessage", errorMessage)
                // The enum position is sent as a string, so reordering ClientErrorType changes the
                // key that gets reported.
                configParams.put("errorTypeKey", hyprMXErrorType.ordinal.toString())
                configParams.put("value", HyprMXLog.getLoggedMessages())

                // The endpoint is read at send time, so a value that setErrorConfiguration sets
                // later applies to any capture that has not yet been sent.
                val response = networkController.sendRequest(
                    url = errorReportingEndpoint,
                    body = configParams.toString()
                )
                // A failed response produces no log and no retry.
                if (response.isResponseCodeSuccessful()) {
                    HyprMXLog.d("Successfully sent client error captures")
                }
            } catch (e: JSONException) {
                // A JSON failure while building the body drops this capture and goes to
                // threadAssert instead.
                threadAssert.shouldNeverBeCalled(e.message)
            }
        }
    }

    /**
     * Called from JavaScript; reports the error as a JSON validation error.
     * Please refer to sendClientError for further details.
     */

    @JavascriptInterface
    override fun sendClientErrorCapture(
        validationErrorCollection: String,
        errorType: String,
        errorMessage: String,
        validationErrorSeverity: Int
    ) {
        // This is launched so that the JavaScript bridge call returns at once, and the reported
        // type is fixed to JSON validation.
        launch {
            sendClientError(
                hyprMXErrorType = ClientErrorType.HYPRErrorTypeJsonValidation,
                errorMessage = errorMessage,
                severity = validationErrorSeverity
            )
        }
    }

    @JavascriptInterface
    override fun setErrorConfiguration(errorReportingEndpoint: String, errorSeverityLevel: Int) {
        // The severity level is applied even when the endpoint below is rejected.
        this.errorSeverityLevel = errorSeverityLevel
        // A rejected endpoint leaves the previous one in place, and the rejection itself is
        // reported to that previous endpoint with severity 4, which passes the threshold unless
        // the new level is above 4.
        if (URLUtil.isValidUrl(errorReportingEndpoint)) {
            this.errorReportingEndpoint = errorReportingEndpoint
        } else {
            val invalidErrorCaptureEndpoint = "Invalid Endpoint: $errorReportingEndpoint"
            launch {
                sendClientError(
                    hyprMXErrorType = ClientErrorType.HYPRErrorInvalidEndpoint,
                    errorMessage = invalidErrorCaptureEndpoint,
                    severity = 4
                )
            }
        }
    }
}
