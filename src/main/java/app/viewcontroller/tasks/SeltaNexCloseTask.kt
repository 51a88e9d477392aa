/*
 * Re-enables the SeltaNex controller's close control and records the ad's close reason as UNKNOWN.
 */
package app.viewcontroller.tasks

import com.hyprmx.android.sdk.activity.HyprMXSeltaNexViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction

class SeltaNexCloseTask(
    private val seltaNexViewController: HyprMXSeltaNexViewController
) {
    suspend fun execute() {
        seltaNexViewController.setCloseEnabled(true)
        seltaNexViewController.updateAdClosedAction(AdClosedAction.UNKNOWN)
    }
}
