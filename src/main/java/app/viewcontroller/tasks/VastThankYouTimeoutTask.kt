/*
 * Gives the VAST thank-you page eight seconds to load. If the coroutine is still active and the
 * web view has not reached full progress, it reports a client error and finishes the ad.
 */
package app.viewcontroller.tasks

import android.text.format.DateUtils
import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import app.image.cache.ClientErrorType
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class VastThankYouTimeoutTask(
    private val vastViewController: HyprMXVastViewController
) {
    suspend fun execute() {
        // if webview doesn't load within 8 seconds, send error event and close ad
        delay(DateUtils.SECOND_IN_MILLIS * 8)
        if (currentCoroutineContext().isActive) {
            // Progress runs from 0 to 100, so any value below 100, such as 90, is treated as a
            // failed load.
            if (vastViewController.webView.progress != 100) {
                vastViewController.errorReporter.sendClientError(
                    ClientErrorType.HYPRErrorExitingAd,
                    "Error loading the thank you page for vast.",
                    2
                )
                vastViewController.finishAd()
            }
        }
    }
}
