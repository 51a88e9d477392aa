/*
 * Reports ad-offer events in two ways: completion and duration data go to HTTP endpoints through
 * the network controller, while pixel, impression and time-spent events are passed to a JavaScript
 * controller as evaluated script. The three endpoint URLs start from the base URL and can be
 * replaced through setters that accept only valid URLs and report any other value as a client
 * error. Fire-and-forget work runs as coroutines under one job on the default dispatcher. Only the
 * completion request suspends and returns an outcome to its caller.
 */
package app.analytics

import android.webkit.URLUtil
import app.core.JSEngine
import app.core.WebViewEngine
import app.image.cache.ClientErrorType
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.HyprMXProperties
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

class DefaultEventController(
    private val jsEngine: JSEngine,
    private val distributorId: String,
    private val userId: String,
    private val baseParameters: ParameterCollectorIf,
    private val clientErrorController: ClientErrorControllerIf,
    internal val networkController: NetworkController,
    private val assert: ThreadAssert
) : EventMarker, CoroutineScope {

    /**
     * Parent of every coroutine started by launch in this class, so they all share this job's
     * lifetime.
     */
    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    private var completionUrl: String = "${HyprMXProperties.baseUrl}/offer_completion/complete"
    internal var sharingUrl: String = "${HyprMXProperties.baseUrl}/sharings"
    private var durationUpdateUrl: String = "${HyprMXProperties.baseUrl}/viewings"

    /**
     * The cast throws if the engine is not a WebViewEngine; page script can then reach this object
     * under the given name.
     */
    init {
        (jsEngine as WebViewEngine).addJavascriptInterface(this, "HYPRRequestParamListener")
    }

    override suspend fun sendOfferCompletionRequest(
        uid: String,
        rewardToken: String,
        token: String,
        viewing_id: String
    ): EventResult {
        // These defaults survive when an exception is thrown or a Success arrives with an
        // unsuccessful code, so such failures report code 0.
        var errorMsg = "Error sending completion request"
        var errorCode = 0
        try {
            val params = baseParameters.getParameters().apply {
                put("uid", uid)
                put("reward_token", rewardToken)
                put("token", token)
                put("viewing_id", viewing_id)
            }

            // A Success whose code is not successful matches neither inner branch and falls
            // through to the failure return below.
            when (val response = networkController.postRequest(completionUrl, params.toString())) {
                is NetworkResponse.Success -> {
                    if (response.isResponseCodeSuccessful()) {
                        // A 202 still returns Success, but it is also reported as a client error
                        // with the value 5.
                        if (response.code == 202) {
                            clientErrorController.sendClientError(
                                ClientErrorType.HYPRErrorTypePostOfferQuestionsNotSupported,
                                "202 response from offer completion request.",
                                5
                            )
                        }
                        return EventResult.Success
                    }
                }
                is NetworkResponse.Failure -> {
                    errorMsg = "Failed to make http request. response: ${(response.errorMessage)}"
                    errorCode = response.code
                }
            }
        } catch (e: Exception) {
            // Catches failures from building the parameters or posting the request; errorCode
            // keeps its earlier value.
            errorMsg = "Error sending completion request: ${e.message}"
        }
        HyprMXLog.d(errorMsg)
        return EventResult.Failure(errorCode, errorMsg)
    }

    override fun sendPixelTrackingEvents(imageTagsToFire: String) {
        launch {
            // JSONObject.quote wraps the text in double quotes and escapes it, so it forms one
            // string argument in the script.
            jsEngine.evaluate(
                "HYPREventController.sendPixelTrackingEvents(${JSONObject.quote(imageTagsToFire)})"
            )
        }
    }

    override fun setCompletionEndpoint(completionEndpoint: String) {
        if (URLUtil.isValidUrl(completionEndpoint)) {
            completionUrl = completionEndpoint
        } else {
            handleInvalidEndPoint(completionEndpoint)
        }
    }

    override fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        if (URLUtil.isValidUrl(durationUpdateEndpoint)) {
            durationUpdateUrl = durationUpdateEndpoint
        } else {
            handleInvalidEndPoint(durationUpdateEndpoint)
        }
    }

    override fun setSharingEndpoint(sharingEndpoint: String) {
        if (URLUtil.isValidUrl(sharingEndpoint)) {
            sharingUrl = sharingEndpoint
        } else {
            handleInvalidEndPoint(sharingEndpoint)
        }
    }

    /**
     * Shared by all three endpoint setters despite the parameter name, so the message names
     * whichever URL was rejected.
     */
    override fun handleInvalidEndPoint(completionEndpoint: String) {
        val message = "Invalid Endpoint: $completionEndpoint"
        clientErrorController.sendClientError(
            ClientErrorType.HYPRErrorInvalidEndpoint,
            message,
            4
        )
    }

    override fun sendTrackWebViewImpression(url: String, viewingId: String) {
        launch {
            jsEngine.evaluate(
                "HYPREventController.sendSeltaNexVisitEvent(${JSONObject.quote(url)}, ${JSONObject.quote(viewingId)})")
        }
    }

    override fun sendDurationUpdateTracking(
        token: String,
        viewingId: String,
        duration: String
    ) {
        // Callers must be on the main thread; only the network send below moves off it.
        assert.runningOnMainThread()

        JSONObject().apply {
            try {
                put("duration", duration)
                put("distributorid", distributorId)
                put("uid", userId)
                put("token", token)
                // The object is fully built before this launch, and this@apply picks the
                // JSONObject rather than the coroutine scope.
                launch {
                    // The viewing id becomes a path segment: with viewingId "v1", the URL is
                    // durationUpdateUrl followed by "/v1".
                    networkController.sendRequest("$durationUpdateUrl/$viewingId", this@apply.toString())
                }
            } catch (jsonException: JSONException) {
                // this should never happen
                assert.shouldNeverBeCalled(jsonException.message)
            } catch (illegalArgumentException: IllegalArgumentException) {
                // Only logged here, unlike invalid endpoints, which are sent as client errors.
                HyprMXLog.e("Error sending duration updates: ${illegalArgumentException.message}")
            }
        }
    }

    override fun sendSeltaNexTimeSpentWithData(url: String, data: JSONObject) {
        // The data object is serialised and then quoted, so the script receives it as a JSON
        // string, not as an object literal.
        launch {
            jsEngine.evaluate(
                "HYPREventController.sendSeltaNexTimeSpent(${JSONObject.quote(url)}, ${JSONObject.quote(data.toString())})"
            )
        }
    }
}
