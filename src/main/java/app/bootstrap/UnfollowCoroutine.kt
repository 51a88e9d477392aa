/*
 * Sends an unfollow request for the task's user id through JsEngine and hands the parsed outcome
 * to the completion handler that DataManager keeps under the task's handlerKey. The JSON result
 * becomes a FollowUnfollowActionResponse and the JSON error becomes a UserActionError. Afterwards
 * the handler entry is dropped.
 */
package app.bootstrap

import app.api.model.FollowUnfollowActionRequest
import app.api.model.FollowUnfollowActionResponse
import app.api.model.UserActionError
import app.jsbridge.BridgeAction
import app.jsbridge.JSBridgeResult
import app.jsbridge.JsEngine
import com.google.gson.Gson

/**
 * Unfollow Handler
 */
internal fun unfollowCoroutine(parent: DataManager.UnfollowActionTask) {

        //Building request
        val request = FollowUnfollowActionRequest(parent.userId)

        //Executing javascript
        JsEngine.userAction(BridgeAction.userUnfollow, Gson().toJson(request)) { result, error ->

            //Data preprocessing
            if (result != null) {
                // A non-null result wins even if an error is also present; the handler then gets
                // the response and a null error.
                val response = Gson().fromJson(result, FollowUnfollowActionResponse::class.java)

                //Sending data in handler
                DataManager.followUnFollowCompletionHandlers[parent.handlerKey]
                    .let { handler ->
                        if (handler != null) {
                            handler(response, null)
                        }
                    }
            } else if (error != null) {
                // The handler gets a null response and the parsed error.
                val errorResult = Gson().fromJson(error, UserActionError::class.java)

                //Sending data in handler
                DataManager.followUnFollowCompletionHandlers[parent.handlerKey]
                    .let { handler ->
                        if (handler != null) {
                            handler(null, errorResult)
                        }
                    }
            }
            //Clearing handlers

            DataManager.followUnFollowCompletionHandlers.put(parent.handlerKey, null)
            // The entry is removed whether or not a handler ran, including when both result and
            // error are null.
            DataManager.followUnFollowCompletionHandlers.remove(parent.handlerKey)
        }
        JSBridgeResult.success
}
