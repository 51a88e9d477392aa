/*
 * Parses rawJson and keeps its url string, so construction throws JSONException when url is
 * absent.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ImageData(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("url")
    val url: String

    init {
        val json = JSONObject(rawJson)

        this.url = json.getString("url")
    }
}
