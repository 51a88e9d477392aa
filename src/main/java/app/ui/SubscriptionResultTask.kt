/*
 * Shows the outcome of a subscription update on the subscription screen, and every branch first
 * hides the progress dialog. A result clears the stored subscription id, returns RESULT_OK, closes
 * the activity and posts a SubscriptionBoughtOrRestored event. Otherwise an alert shows the
 * error's message, or the generic error string when there is no message.
 */
package app.ui

import android.app.Activity
import app.belterex.SubscriptionStatus
import app.bootstrap.AppPreferences
import app.bootstrap.SubscriptionBoughtOrRestored
import app.api.model.UserActionError
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.SubscriptionActivity
import org.greenrobot.eventbus.EventBus

class SubscriptionResultTask(val callback: SubscriptionResultHandler, val result: SubscriptionStatus?, val error: UserActionError?) : Runnable {
    override fun run() {
        if (result != null) {
            Utilities.hideProgressDialog()
            // The id is cleared only here, so a failed update leaves it stored.
            AppPreferences.instance.deleteSubscriptionIdToBeSent()
            // setResult is called before finish so that the calling screen receives RESULT_OK.
            callback.activity.setResult(Activity.RESULT_OK)
            callback.activity.finish()
            EventBus.getDefault().post(SubscriptionBoughtOrRestored())
        } else if (error != null) {
            Utilities.hideProgressDialog()
            SubscriptionActivity.TAG
            val message = "updateSubscription:error " + error.errorMessage
            SubscriptionActivity.alert(callback.activity, error.errorMessage ?: callback.activity.getString(R.string.error))
        } else {
            Utilities.hideProgressDialog()
            SubscriptionActivity.TAG
            SubscriptionActivity.alert(callback.activity, error?.errorMessage
                    ?: callback.activity.getString(R.string.error))
        }
    }
}
