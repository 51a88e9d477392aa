/*
 * Applies a subscription result to the special-offer screen on the UI thread. On success it stores
 * the new status in SubscriptionDataManager's model, clears the pending subscription id and hides
 * the progress dialog. It then returns RESULT_OK and finishes the activity before posting
 * SubscriptionBoughtOrRestored. Otherwise it hides the dialog and alerts with the error message or
 * the generic error string, leaving the activity open.
 */
package app.ui

import android.app.Activity
import app.api.model.UserActionError
import app.bootstrap.AppPreferences
import app.bootstrap.SubscriptionBoughtOrRestored
import app.bootstrap.SubscriptionDataManager
import app.belterex.SubscriptionStatus
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.SubscriptionSpecialOfferActivity
import org.greenrobot.eventbus.EventBus

class SpecialOfferResultRunnable(
    private val outer: SpecialOfferCallback,
    private val result: SubscriptionStatus?,
    private val error: UserActionError?
) : Runnable {
    override fun run() {
        val activity = outer.activity
        val result = result
        val error = error
        if (result != null) {
            // The ?. skips this update when subscriptionStatusModel is null.
            SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus = result
            AppPreferences.instance.deleteSubscriptionIdToBeSent()
            Utilities.hideProgressDialog()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
            EventBus.getDefault().post(SubscriptionBoughtOrRestored())
        } else if (error != null) {
            Utilities.hideProgressDialog()
            SubscriptionSpecialOfferActivity.TAG
            "updateSubscription:error ${error.errorMessage}"
            SubscriptionSpecialOfferActivity.alert(activity, error.errorMessage ?: activity.getString(R.string.error))
        } else {
            Utilities.hideProgressDialog()
            SubscriptionSpecialOfferActivity.TAG
            SubscriptionSpecialOfferActivity.alert(activity, error?.errorMessage ?: activity.getString(R.string.error))
        }
    }
}
