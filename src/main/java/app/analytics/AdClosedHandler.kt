package app.analytics

import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.analytics.AdProgressState

/**
 * Reports an ad's progress and how it was closed to the core script.
 */
interface AdClosedHandler {
    /**
     * All three suspend, so they must be called from a coroutine.
     */
    suspend fun updateAdClosedAction(adClosedAction: AdClosedAction)

    suspend fun updateAdProgressState(adProgressState: AdProgressState)

    suspend fun startAdProgressTracking(viewingID: String)
}
