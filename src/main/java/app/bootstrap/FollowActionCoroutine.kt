/*
 * Sends a follow request for the task's user through the JS engine and reports back via the
 * handler stored in DataManager under the task's callback key. The callback parses a success
 * string into a response or a failure string into an error, then calls the handler with exactly
 * one of them set.
 */
package app.bootstrap

import app.api.model.FollowUnfollowActionRequest
import app.api.model.FollowUnfollowActionResponse
import app.api.model.UserActionError
import app.jsbridge.BridgeAction
import app.jsbridge.JSBridgeResult
import app.jsbridge.JsEngine
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

internal class FollowActionCoroutine(
    private val scope: CoroutineScope,
    private val task: FollowActionTask,
) {
    fun run() {
        val action = BridgeAction.userFollow
        val request = FollowUnfollowActionRequest(userId = task.userId)
        val payload = Gson().toJson(request)
        // If both arguments are null, no handler is called, but the handler is still removed
        // below.
        val result = JsEngine.userAction(action, payload) callback@{ success, failure ->
            if (success != null) {
                val response = Gson().fromJson(success, FollowUnfollowActionResponse::class.java)
                DataManager.followUnFollowCompletionHandlers[task.callbackKey]?.invoke(response, null)
            } else if (failure != null) {
                val error = Gson().fromJson(failure, UserActionError::class.java)
                DataManager.followUnFollowCompletionHandlers[task.callbackKey]?.invoke(null, error)
            }

            // The handler is one-shot: clear and drop it once called
            DataManager.followUnFollowCompletionHandlers[task.callbackKey] = null
            DataManager.followUnFollowCompletionHandlers.remove(task.callbackKey)
        }
        val success = JSBridgeResult.success
    }
}
