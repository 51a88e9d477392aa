package app.analytics

import org.json.JSONObject

/**
 * The parameters the core script asks for; each answer goes back to the script's callback.
 */
interface ExtendedJsBridge {
    fun getIsLowPowerEnabled(): Boolean

    /**
     * These return nothing; each answer goes to the script function named by callback.
     */
    fun getCatalogFrameParams(placementName: String, callback: String)

    fun getCacheParams(context: String, preloadOfferID: String?, callback: String)

    fun getErrorParams(errorAsString: String, callback: String)

    fun getTrackingParams(placement: String, trackingURL: String, callback: String)

    /**
     * These two suspend and return their parameters directly.
     */
    suspend fun getVastParams(preloadOfferID: String?): JSONObject

    suspend fun getMraidParams(): JSONObject
}
