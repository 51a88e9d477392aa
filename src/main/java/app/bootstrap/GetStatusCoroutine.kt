/*
 * Asks the JS engine for the status with no payload and hands the outcome to the task's own
 * callback, not to a DataManager handler. A success string is wrapped in PrivacySettings; a
 * failure is parsed by Gson.
 */
package app.bootstrap

import app.api.model.PrivacySettings
import app.api.model.UserActionError
import app.jsbridge.BridgeAction
import app.jsbridge.JSBridgeResult
import app.jsbridge.JsEngine
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

internal class GetStatusCoroutine(
    private val scope: CoroutineScope,
    private val task: GetStatusTask,
) {
    fun run() {
        val action = BridgeAction.getStatus
        // If both arguments are null, the callback is never called.
        val result = JsEngine.userAction(action, null) { success, failure ->
            if (success != null) {
                // The success string is the status model's JSON; failures go through Gson.
                task.callback(PrivacySettings(success), null)
            } else if (failure != null) {
                val error = Gson().fromJson(failure, UserActionError::class.java)
                task.callback(null, error)
            }
        }
        val success = JSBridgeResult.success
    }
}
