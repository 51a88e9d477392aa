/*
 * Applies a purchase result to the single-offer screen on the UI thread. A non-null result updates
 * the shared status model when it exists, clears the pending subscription id and hides the
 * progress dialog. It then finishes the activity with RESULT_OK before posting
 * SubscriptionBoughtOrRestored on EventBus. Without a result the dialog is hidden and an alert
 * shows the error message or the generic error string.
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
import com.app.followco.activity.SubscriptionSingleOfferActivity
import org.greenrobot.eventbus.EventBus

class SubscriptionResultRunnable(
    private val callback: SubscriptionOfferCallback,
    private val result: SubscriptionStatus?,
    private val error: UserActionError?
) : Runnable {
    override fun run() {
        val activity = callback.activity
        val result = result
        val error = error
        // If both result and error are present, the error is ignored.
        if (result != null) {
            SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus = result
            AppPreferences.instance.deleteSubscriptionIdToBeSent()
            Utilities.hideProgressDialog()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
            EventBus.getDefault().post(SubscriptionBoughtOrRestored())
        } else if (error != null) {
            Utilities.hideProgressDialog()
            SubscriptionSingleOfferActivity.TAG
            "updateSubscription:error ${error.errorMessage}"
            SubscriptionSingleOfferActivity.alert(activity, error.errorMessage ?: activity.getString(R.string.error))
        } else {
            Utilities.hideProgressDialog()
            SubscriptionSingleOfferActivity.TAG
            SubscriptionSingleOfferActivity.alert(activity, error?.errorMessage ?: activity.getString(R.string.error))
        }
    }
}
