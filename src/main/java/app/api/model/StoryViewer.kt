/*
 * Builds one story viewer record from JSON, turning the nested user and media objects into User
 * and StoryItem and reading two timestamps.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class StoryViewer(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("user")
    var user: User

    @SerializedName("media")
    val media: StoryItem

    @SerializedName("viewedAt")
    var viewedAt: Long? = null

    @SerializedName("addedAt")
    var addedAt: Long

    init {
        val json = JSONObject(rawJson)

        user = User(json.getJSONObject("user").toString())
        media = StoryItem(json.getJSONObject("media").toString())
        // Any exception from getLong, whether from a missing key or a non-numeric value, leaves
        // viewedAt null.
        try {
            // viewed_at is not always present
            viewedAt = json.getLong("viewed_at")
        } catch (ignored: Exception) {
        }
        // Integer division by 1000 drops the last three digits, so 1712345678901 becomes
        // 1712345678; viewedAt is stored without this scaling.
        addedAt = json.getLong("added_at") / 1000
    }
}
