/*
 * Forwards a purchase result and error to SubscriptionResultRunnable on the UI thread, dropping
 * them once the single-offer activity is destroyed.
 */
package app.ui

import app.api.model.UserActionError
import app.belterex.SubscriptionStatus
import com.app.followco.activity.SubscriptionSingleOfferActivity

class SubscriptionOfferCallback(val activity: SubscriptionSingleOfferActivity) : Function2<SubscriptionStatus?, UserActionError?, Unit> {
    override fun invoke(result: SubscriptionStatus?, error: UserActionError?) {
        if (activity.isDestroyed) return
        activity.runOnUiThread(SubscriptionResultRunnable(this, result, error))
    }
}
