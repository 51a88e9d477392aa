/*
 * Runs one display step for an offer inside a coroutine. It parses the controller's payload with
 * SeltaNexObject.PARSER. On success it starts progress tracking for the offer's viewingId, then
 * passes the object and its completionUrl to the controller. On a parse error it logs, reports an
 * internal client error and calls the controller's M.
 */
package seltanex

import api.data.SeltaNexObject
import app.analytics.AdClosedHandler
import app.analytics.AdProgressTracker
import app.image.cache.ClientErrorType
import app.image.cache.Result
import com.hyprmx.android.sdk.activity.HyprMXSeltaNexViewController
import com.hyprmx.android.sdk.utility.HyprMXLog

internal class SeltaNexJob(private val controller: HyprMXSeltaNexViewController, private val loader: AdClosedHandler) {
    suspend fun run() {
        // Stop when the controller has no web traffic data
        val payload = controller.e0() ?: return

        when (val result = SeltaNexObject.PARSER.parse(payload)) {
            is Result.Success -> {
                // The loader must also implement AdProgressTracker, or the cast below throws.
                val offerObject = result.value
                (loader as AdProgressTracker)
                        .startAdProgressTracking(offerObject.viewingId)
                controller.a(offerObject)
                controller.l(offerObject.completionUrl)
            }
            is Result.Error -> {
                HyprMXLog.e("Error with displaying seltanex ad.")
                controller.s0.sendClientError(ClientErrorType.HYPRErrorTypeSDKInternalError, "Error with displaying ad because SeltaNexObject is null.", 3)
                controller.M()
            }
        }
    }
}
