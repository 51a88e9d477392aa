/*
 * Serializes the user ids into a request and sends it to the JS engine. The engine's callback
 * looks up the completion handler stored in DataManager under handlerKey. A response reports its
 * "success" flag, while an error is parsed as a UserActionError and reported with false.
 */
package app.bootstrap

import app.api.model.SuperFollowActionRequest
import app.api.model.UserActionError
import app.jsbridge.BridgeAction
import app.jsbridge.JSBridgeResult
import app.jsbridge.JsEngine
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Sends a super follow request and reports the result to the handler registered under its key.
 */
object SuperFollowAction {
    fun performSuperFollowAction(
        userIds: List<Long>,
        handlerKey: String
    ) {
        val request = SuperFollowActionRequest(
            userIds = userIds
        )

        JsEngine.userAction(
            BridgeAction.superFollow,
            Gson().toJson(request)) { responseString: String?, error: String? ->
            // Get local completion handler
            val completionHandler = DataManager.superFollowCompletionHandlers.get(handlerKey)

            // If both the response and the error are null, no handler runs, but the key is still
            // cleared below.
            if (responseString != null) {
                val obj = JSONObject(responseString)
                // optBoolean yields false when "success" is missing or not a boolean.
                completionHandler?.invoke(obj.optBoolean("success"), null)
            } else if (error != null) {
                val userActionError = Gson().fromJson(error, UserActionError::class.java)
                completionHandler?.invoke(false, userActionError)
            }

            // Clean completion handler
            DataManager.superFollowCompletionHandlers.put(handlerKey, null)
            DataManager.superFollowCompletionHandlers.remove(handlerKey)
        }

        JSBridgeResult.success
    }
}
