package app.initialization

import app.core.HyprMXController
import com.hyprmx.android.sdk.consent.ConsentStatus

/**
 * Moves the SDK to a new core script, or back to the shipped one.
 */
interface UpdateControllerIf : JavascriptResponseMarker {
    /**
     * Returns the SDK to the shipped core script.
     */
    suspend fun sharedJSRollback(hyprMXController: HyprMXController, consentStatus: ConsentStatus): UpdateResult

    /**
     * Loads the core script at url; timeout limits how long the update may take.
     */
    suspend fun updateJavascript(url: String, currentHyprMXController: HyprMXController, consentStatus: ConsentStatus, timeout: Long): UpdateResult
}
