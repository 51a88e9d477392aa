/*
 * Holds a single required "url" string; construction throws JSONException when the key is missing.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class UrlResponse(rawJsonString: String) : JsonModel(
    rawJsonString
) {
    @SerializedName("url")
    val url: String

    init {
        val json = JSONObject(rawJson)

        url = json.getString("url")
    }
}
