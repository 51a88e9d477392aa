package app.bootstrap

import app.api.model.ShareInstallPromoActionRequest
import app.jsbridge.BridgeAction
import app.jsbridge.JsEngine
import com.google.gson.Gson

/**
 * Sends the share install promo info request to the JS engine.
 */
object ShareInstallPromoAction {
    fun performShareInstallPromoInfoAction() {
        // The type is fixed, so every request reports the same promo.
        val request = ShareInstallPromoActionRequest(
            type = "free_profile_viewer"
        )

        // A completion callback is required by the bridge, so results and errors are both
        // discarded.
        val callback = object : (String?, String?) -> Unit {
            override fun invoke(responseString: String?, error: String?) {
                // The response is ignored
            }
        }

        JsEngine.userAction(
            BridgeAction.shareInstallPromoInfo,
            Gson().toJson(request),
            callback
        )
    }
}
