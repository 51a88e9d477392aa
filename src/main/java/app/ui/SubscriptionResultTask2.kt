/*
 * Handles the outcome of a subscription update for the activity held by host. A non-null
 * subscription clears the pending subscription id, returns RESULT_OK, finishes the activity and
 * posts SubscriptionBoughtOrRestored on the default EventBus. Any other outcome shows an alert.
 * Each branch hides the progress dialog first, and host.activity must be non-null or the !!
 * throws.
 */
package app.ui

import android.app.Activity
import app.bootstrap.AppPreferences
import app.bootstrap.SubscriptionBoughtOrRestored
import app.belterex.SubscriptionStatus
import app.api.model.UserActionError
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.SubscriptionNewOptionsActivity
import org.greenrobot.eventbus.EventBus

class SubscriptionResultTask2(
    private val host: SubscriptionStateListener,
    private val subscription: SubscriptionStatus?,
    private val failure: UserActionError?
) : Runnable {
    override fun run() {
        // Success takes precedence: when both subscription and failure are set, only this branch
        // runs.
        if (subscription != null) {
            Utilities.hideProgressDialog()
            AppPreferences.instance.deleteSubscriptionIdToBeSent()
            host.activity!!.setResult(Activity.RESULT_OK)
            host.activity!!.finish()
            EventBus.getDefault().post(SubscriptionBoughtOrRestored())
        } else if (failure != null) {
            Utilities.hideProgressDialog()
            val message = "updateSubscription:error " + failure!!.errorMessage
            // Shows the failure's message, or falls back to the R.string.error text when that
            // message is null.
            SubscriptionNewOptionsActivity.alert(
                host.activity!!,
                if (failure != null && failure!!.errorMessage != null) failure!!.errorMessage else host.activity!!.getString(
                    R.string.error
                )
            )
        } else {
            Utilities.hideProgressDialog()
            // failure is null on this branch, so the alert always shows the R.string.error text.
            SubscriptionNewOptionsActivity.alert(
                host.activity!!,
                if (failure != null && failure!!.errorMessage != null) failure!!.errorMessage else host.activity!!.getString(
                    R.string.error
                )
            )
        }
    }
}
