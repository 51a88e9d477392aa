/*
 * Sends the request to the JS engine, stores the returned status and hide flag, and reports to the
 * handler registered under key.
 */
package app.bootstrap

import app.api.model.UserActionError
import app.belterex.SubscriptionStatus
import app.jsbridge.BridgeAction
import app.jsbridge.JSBridgeResult
import app.jsbridge.JsEngine
import com.google.gson.Gson
import org.json.JSONObject

internal fun UpdateAndroidSubscriptionTask.updateAndroidSubscriptionCoroutine() {
    JsEngine.userAction(
        BridgeAction.updateAndroidSubscription,
        Gson().toJson(request)
    ) { success, error ->
        if (success != null) {
            val json = JSONObject(success)
            // A success payload without a subscription_status object makes getJSONObject throw.
            val status = Gson().fromJson(json.getJSONObject("subscription_status").toString(), SubscriptionStatus::class.java)

            // If no status model is stored, the new status is not kept but still goes to the
            // handler.
            SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus = status
            SubscriptionDataManager.hideProfileViewers = json.optBoolean("hide_profile_viewers", false)
            val handlers = DataManager.subscriptionUpdateCompletionHandlers
            handlers[key]?.invoke(status, null)
        } else if (error != null) {
            val userActionError = Gson().fromJson(error, UserActionError::class.java)
            val handlers = DataManager.subscriptionUpdateCompletionHandlers
            handlers[key]?.invoke(null, userActionError)
        }
        val handlers = DataManager.subscriptionUpdateCompletionHandlers
        // The handler is removed after either outcome, so a later response for this key finds
        // none.
        handlers.put(key, null)
        handlers.remove(key)
    }

    JSBridgeResult.success
}
