/*
 * Records the native close button as the reason the ad was closed, but does not close the ad
 * itself.
 */
package app.viewcontroller.tasks

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction

class VideoControlCloseTask(
    private val videoControlController: HyprMXBaseViewController
) {
    suspend fun execute() {
        videoControlController.updateAdClosedAction(AdClosedAction.NATIVE_CLOSE_BUTTON)
    }
}
