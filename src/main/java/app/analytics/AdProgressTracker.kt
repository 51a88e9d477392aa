package app.analytics

import app.core.JSEngine
import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.analytics.AdProgressState
import com.hyprmx.android.sdk.utility.HyprMXLog
import org.json.JSONObject

private const val JS_BRIDGE_NAME = "HYPRPresentationController"

/**
 * Class is responsible for sending information about the current state of the ad
 */
internal class AdProgressTracker(
    private val jsEngine: JSEngine,
    private val distributorID: String,
    private val userID: String,
    private val offerType: String,
    private val jsName: String = JS_BRIDGE_NAME
) : AdClosedHandler {

    /**
     * Contains the viewing id of the currently shown ad
     */
    private var viewingID: String? = null

    /**
     * Indicates if we've already sent a adClosedAction
     */
    private var adClosedActionSent: Boolean = false

    /**
     * Reports the AdClosedAction to the JS engine
     */
    override suspend fun updateAdClosedAction(adClosedAction: AdClosedAction) {
        HyprMXLog.d("updateAdClosedAction - ${adClosedAction.value}")

        // Only the first closed action per tracker is reported; the flag is never reset, so later
        // ones are dropped.
        if (adClosedActionSent) {
            HyprMXLog.e("Ad closed tracking already sent for viewing id: $viewingID")
            return
        }

        // Set our state to true, so we do not send the event again.
        adClosedActionSent = true

        // Copied to a local so the null check and the call use one value across the suspend point.
        val viewingID = this.viewingID
        // If tracking never started, the close is still marked as sent and nothing reaches the JS
        // engine.
        if (viewingID != null) {
            jsEngine.evaluate(
                "$jsName.updateAdClosedAction('${adClosedAction.value}', ${JSONObject.quote(viewingID)})"
            )
        }
    }

    /**
     * Reports the AdProgressState to the JS engine
     */
    override suspend fun updateAdProgressState(adProgressState: AdProgressState) {
        // Progress updates that arrive after the ad closed action was sent are ignored.
        if (adClosedActionSent) {
            HyprMXLog.d("Ad progress state change ($adProgressState) received after ad finished. Ignoring.")
            return
        }

        val viewingID = this.viewingID
        // Progress states before startAdProgressTracking are dropped, not queued.
        if (viewingID == null) {
            HyprMXLog.d("Ignore updateAdProgressState - ${adProgressState.value}")
            return
        }

        HyprMXLog.d("updateAdProgressState - ${adProgressState.value}")

        jsEngine.evaluate(
            "$jsName.updateAdProgressState('${adProgressState.value}', ${JSONObject.quote(viewingID)})"
        )
    }

    /**
     * Starts ad progress tracking in the JS engine with the data required for tracking progress
     */
    override suspend fun startAdProgressTracking(viewingID: String) {
        HyprMXLog.d("startAdProgressTracking - $offerType - $viewingID")
        // Replaces any earlier viewing id; later updates and the close action use this one.
        this.viewingID = viewingID

        // JSONObject.quote makes each value a string literal, so a quote in it stays part of the
        // value.
        val jsRequest = """
                { 'viewingID': ${JSONObject.quote(viewingID)},
                  'distributorID': ${JSONObject.quote(distributorID)},
                  'userID': ${JSONObject.quote(userID)}, 
                  'offerType':${JSONObject.quote(offerType)} } 
            """.trimIndent()
        jsEngine.evaluate("$jsName.startAdProgressTracking($jsRequest)")
    }
}
