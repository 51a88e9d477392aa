/*
 * Serializes the task's rating with Gson and sends it to the JS engine as the rate-application
 * action. NoOpRateCallback discards any response or error, so nothing reports back to the caller.
 */
package app.bootstrap

import app.api.model.RateApplicationActionRequest
import app.jsbridge.BridgeAction
import app.jsbridge.JsEngine
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

internal class RateActionCoroutine(
    private val scope: CoroutineScope,
    private val task: RateTask,
) {
    fun run() {
        val action = BridgeAction.rateApplication
        val request = RateApplicationActionRequest(rating = task.rating)
        val payload = Gson().toJson(request)
        JsEngine.userAction(action, payload, NoOpRateCallback)
    }

}
