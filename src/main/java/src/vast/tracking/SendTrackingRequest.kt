/*
 * Sends one tracking request for a URL through the dispatcher's network controller, and logs an
 * error when the response code is not a success.
 */
package vast.tracking

import app.network.executeNetworkRequest
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog

class SendTrackingRequest(private val tracking: TrackingUrlDispatcher, private val url: String) {

    suspend fun send() {
        val result = executeNetworkRequest(tracking.networkController, url) { }
        (result as NetworkResponse<*>).apply {
            if (!isResponseCodeSuccessful()) {
                HyprMXLog.e("Error sending vast tracking for url $url")
            }
        }
    }
}
