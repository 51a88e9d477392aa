/*
 * Forwards a subscription result and error to SpecialOfferResultRunnable on the UI thread,
 * dropping them if the special-offer activity is already destroyed.
 */
package app.ui

import app.api.model.UserActionError
import app.belterex.SubscriptionStatus
import com.app.followco.activity.SubscriptionSpecialOfferActivity

class SpecialOfferCallback(val activity: SubscriptionSpecialOfferActivity) : Function2<SubscriptionStatus?, UserActionError?, Unit> {
    override fun invoke(result: SubscriptionStatus?, error: UserActionError?) {
        if (activity.isDestroyed) return
        activity.runOnUiThread(SpecialOfferResultRunnable(this, result, error))
    }
}
