/*
 * Builds a feed post from its JSON by reading scalar fields directly. The nested user object and
 * each media element are re-serialized and passed to the string constructors of their own models.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import app.util.getStringOrDefault

class FeedPost(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("id")
    val id: String

    @SerializedName("takenAt")
    val takenAt: Long

    @SerializedName("viewCount")
    val viewCount: Int?

    @SerializedName("likeCount")
    val likeCount: Int?

    @SerializedName("commentCount")
    val commentCount: Int?

    @SerializedName("captionText")
    val captionText: String?

    @SerializedName("user")
    var user: User?

    @SerializedName("media")
    val media: MutableList<ContentResponse> = mutableListOf()

    init {
        val json = JSONObject(rawJson)
        id = json.getString("id")
        takenAt = json.getLong("taken_at")
        // optInt gives 0 for a missing or non-numeric count, so these fields hold 0 rather than
        // null.
        viewCount = json.optInt("view_count")
        likeCount = json.optInt("like_count")
        commentCount = json.optInt("comment_count")
        captionText = json.getStringOrDefault("caption_text", null)
        val userObject = json.optJSONObject("user")
        user = if (userObject != null) {
            User(userObject.toString())
        } else {
            null
        }

        // media is required: getJSONArray throws JSONException when it is absent, just as
        // getString and getLong do for id and taken_at.
        val mediaArray = json.getJSONArray("media")
        for (index in 0 until mediaArray.length()) {
            media.add(ContentResponse(mediaArray.getJSONObject(index).toString()))
        }
    }
}
