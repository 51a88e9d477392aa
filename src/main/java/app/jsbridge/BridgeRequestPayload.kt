/*
 * Holds client params, a settings string and device state for Gson; the deviceState property maps
 * to the JSON key "deviceStat".
 */
package app.jsbridge

import com.google.gson.annotations.SerializedName

class BridgeRequestPayload(
        @SerializedName("client_params") val client_params: Map<String, Any?>,
        @SerializedName("settings") val settings: String,
        @SerializedName("deviceStat") val deviceState: Map<String, Any>
)
