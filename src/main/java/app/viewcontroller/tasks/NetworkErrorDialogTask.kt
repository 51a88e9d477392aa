/*
 * Records that the error dialog's OK was pressed as the ad's close reason, then closes the ad.
 */
package app.viewcontroller.tasks

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction
import app.analytics.AdProgressTracker

class NetworkErrorDialogTask(
    private val dialogViewController: HyprMXBaseViewController
) {
    suspend fun execute() {
        // Throws ClassCastException when the controller's close handler is not an
        // AdProgressTracker.
        val adClosedHandler = dialogViewController.adClosedHandler as AdProgressTracker
        adClosedHandler.updateAdClosedAction(AdClosedAction.ERROR_DIALOG_OK)
        dialogViewController.closeAd()
    }
}
