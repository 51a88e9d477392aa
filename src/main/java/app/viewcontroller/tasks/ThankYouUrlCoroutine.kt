/*
 * Marks the VAST view controller as closing, then closes its ad with the UNKNOWN close action.
 */
package app.viewcontroller.tasks

import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction

class ThankYouUrlCoroutine(private val controller: HyprMXVastViewController) {
    suspend fun invokeSuspend() {
        controller.setClosing(true)
        controller.closeAd(AdClosedAction.UNKNOWN)
    }
}
