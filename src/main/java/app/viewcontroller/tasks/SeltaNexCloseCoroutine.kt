/*
 * Closes the SeltaNex view controller's ad with the UNKNOWN close action when invokeSuspend runs.
 */
package app.viewcontroller.tasks

import com.hyprmx.android.sdk.activity.HyprMXSeltaNexViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction

class SeltaNexCloseCoroutine(private val controller: HyprMXSeltaNexViewController) {
    suspend fun invokeSuspend() {
        controller.closeAd(AdClosedAction.UNKNOWN)
    }
}
