package app.bootstrap

import app.api.model.SendInstallReferrerActionRequest
import app.jsbridge.BridgeAction
import app.jsbridge.JsEngine
import com.google.gson.Gson

/**
 * Sends the install referrer details to the JS engine.
 */
object SendInstallReferrerAction {
    fun sendInstallReferrer(
        referrer: String,
        beginTimestamp: Long,
        clickTimestamp: Long
    ) {
        // Gson writes the fields under their SerializedName keys.
        val request = SendInstallReferrerActionRequest(
            referrer = referrer,
            installBeginTimestampSeconds = beginTimestamp,
            referrerClickTimestampSeconds = clickTimestamp
        )

        // The bridge requires a completion callback; results and errors are both dropped here.
        val callback = object : (String?, String?) -> Unit {
            override fun invoke(responseString: String?, error: String?) {
                // The response is ignored
            }
        }

        JsEngine.userAction(
            BridgeAction.sendInstallReferrer,
            Gson().toJson(request),
            callback
        )
    }
}
