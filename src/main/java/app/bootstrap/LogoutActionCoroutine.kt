/*
 * Starts logout through the JS engine and reports a boolean to the handler stored under the task's
 * callback key, then drops that handler. Any null response gives false, whether or not a failure
 * was passed.
 */
package app.bootstrap

import app.jsbridge.BridgeAction
import app.jsbridge.JSBridgeResult
import app.jsbridge.JsEngine
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class LogoutActionCoroutine(
    private val scope: CoroutineScope,
    private val task: LogoutActionTask,
) {
    fun run() {
        val action = BridgeAction.logout
        val result = JsEngine.userAction(action, null) callback@{ response, failure ->
            if (response != null) {
                // Malformed JSON throws here, before either the handler call or its removal runs.
                val json = JSONObject(response)
                // optBoolean gives false when the "success" field is missing.
                DataManager.booleanResponseCompleteHandlers[task.callbackKey]?.invoke(json.optBoolean("success"))
            } else {
                DataManager.booleanResponseCompleteHandlers[task.callbackKey]?.invoke(false)
            }

            // The handler is one-shot: clear and drop it once called
            DataManager.booleanResponseCompleteHandlers[task.callbackKey] = null
            DataManager.booleanResponseCompleteHandlers.remove(task.callbackKey)
        }
        val success = JSBridgeResult.success
    }
}
