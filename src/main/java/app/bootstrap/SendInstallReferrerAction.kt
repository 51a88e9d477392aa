package app.bootstrap

import app.api.model.InstallReferrerRequest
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
        // Field names use snake case because Gson serializes property names as written into the
        // JSON payload.
        val request = InstallReferrerRequest(
            referrer = referrer,
            install_begin_ts = beginTimestamp,
            referrer_click_ts = clickTimestamp
        )

        // The bridge requires a completion callback; results and errors are both dropped here.
        val callback = object : (String?, String?) -> Unit {
            override fun invoke(responseString: String?, error: String?) {
                // The response is ignored
            }
        }

        JsEngine.userAction(
            action = BridgeAction.sendInstallReferrer,
            payload = Gson().toJson(request),
            onCompletion = callback
        )
    }
}
