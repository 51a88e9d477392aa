package app.analytics

import org.json.JSONObject

/**
 * Reports an ad's events: the reward completion and the duration to the ad service, the rest through the core
 * script.
 */
interface EventMarker {
    /**
     * The only call that suspends and the only one with an outcome: Success, or a Failure with a
     * code and a message.
     */
    suspend fun sendOfferCompletionRequest(uid: String, rewardToken: String, token: String, viewing_id: String): EventResult

    fun sendPixelTrackingEvents(imageTagsToFire: String)

    fun setCompletionEndpoint(completionEndpoint: String)

    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String)

    fun setSharingEndpoint(sharingEndpoint: String)

    fun handleInvalidEndPoint(completionEndpoint: String)

    fun sendTrackWebViewImpression(url: String, viewingId: String)

    fun sendDurationUpdateTracking(token: String, viewingId: String, duration: String)

    fun sendSeltaNexTimeSpentWithData(url: String, data: JSONObject)
}
