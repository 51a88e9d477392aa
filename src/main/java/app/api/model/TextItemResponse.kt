/*
 * Parses a text item whose id, created_at and text are all required. A missing key, or a
 * created_at that cannot be read as a long, makes the constructor throw.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class TextItemResponse(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("id")
    val id: String

    @SerializedName("createdAt")
    val createdAt: Long

    @SerializedName("text")
    val text: String

    init {
        val json = JSONObject(rawJson)
        id = json.getString("id")
        createdAt = json.getLong("created_at")
        text = json.getString("text")
    }
}
