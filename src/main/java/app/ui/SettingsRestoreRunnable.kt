/*
 * Applies the outcome of a subscription restore on the settings screen. A non-null result clears
 * the stored subscription id to be sent, posts SubscriptionBoughtOrRestored on EventBus and shows
 * the completion message. Otherwise an alert shows the error's message, or the generic error
 * string. Every branch hides the progress dialog and sets isRestoreInProgress back to false.
 */
package app.ui

import app.api.model.UserActionError
import app.bootstrap.AppPreferences
import app.bootstrap.SubscriptionBoughtOrRestored
import app.belterex.SubscriptionStatus
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.SettingsActivity
import org.greenrobot.eventbus.EventBus

class SettingsRestoreRunnable(
    private val outer: SettingsActivity,
    private val result: SubscriptionStatus?,
    private val error: UserActionError?
) : Runnable {
    override fun run() {
        val activity = outer
        val result = result
        val error = error
        // Result takes priority: if both result and error are set, only the success branch runs.
        if (result != null) {
            AppPreferences.instance.deleteSubscriptionIdToBeSent()
            EventBus.getDefault().post(SubscriptionBoughtOrRestored())
            Utilities.hideProgressDialog()
            activity.isRestoreInProgress = false
            activity.showAlertDialog(activity.getString(R.string.restore_dialog_end))
        } else if (error != null) {
            Utilities.hideProgressDialog()
            activity.isRestoreInProgress = false
            activity.TAG
            "updateSubscription:error ${error.errorMessage}"
            activity.showAlertDialog(error.errorMessage ?: activity.getString(R.string.error))
        } else {
            Utilities.hideProgressDialog()
            activity.isRestoreInProgress = false
            activity.TAG
            activity.showAlertDialog(error?.errorMessage ?: activity.getString(R.string.error))
        }
    }
}
