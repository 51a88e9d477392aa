/*
 * Receives the outcome of a subscription update. Unless the activity is already destroyed, it
 * passes the outcome to SubscriptionResultTask on the UI thread. The handler passes itself along
 * so the task can reach the activity.
 */
package app.ui

import app.belterex.SubscriptionStatus
import app.api.model.UserActionError
import com.app.followco.activity.SubscriptionActivity

class SubscriptionResultHandler(val activity: SubscriptionActivity) : (SubscriptionStatus?, UserActionError?) -> Unit {
    override fun invoke(subscriptionStatusModel: SubscriptionStatus?, userActionError: UserActionError?) {
        if (!activity.isDestroyed) {
            activity.runOnUiThread(SubscriptionResultTask(this, subscriptionStatusModel, userActionError))
        }
    }
}
