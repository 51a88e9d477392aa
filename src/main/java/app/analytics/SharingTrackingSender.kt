package app.analytics

import org.json.JSONObject

/**
 * Sends the sharing tracking JSON of an event controller
 */
internal class SharingTrackingSender(
    private val engine: DefaultEventController,
    private val json: JSONObject
) {

    /**
     * Performs the sharing tracking requests via the network
     */
    suspend fun send() {
        // The JSON is sent as a string to the controller's sharing URL; no retry is done here.
        engine.networkController.sendRequest(engine.sharingUrl, json.toString())
    }

}
