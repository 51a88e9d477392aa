/*
 * A two-argument callback that receives a subscription status and an error. Unless the activity is
 * destroyed, it posts a SubscriptionResultTask2, built from itself and both values, to the
 * activity's UI thread.
 */
package app.ui

import app.api.model.UserActionError
import app.belterex.SubscriptionStatus
import com.app.followco.activity.SubscriptionNewOptionsActivity

class SubscriptionStateListener(val activity: SubscriptionNewOptionsActivity) : Function2<SubscriptionStatus?, UserActionError?, Unit> {

    override fun invoke(status: SubscriptionStatus?, error: UserActionError?) {
        if (!activity.isDestroyed) {
            activity.runOnUiThread(
                SubscriptionResultTask2(
                    this,
                    status,
                    error
                )
            )
        }
    }
}
