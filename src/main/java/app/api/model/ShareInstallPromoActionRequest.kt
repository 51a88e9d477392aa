/*
 * Holds one type string, which Gson maps to the JSON key "type".
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ShareInstallPromoActionRequest(
    @SerializedName("type") val type: String
)
