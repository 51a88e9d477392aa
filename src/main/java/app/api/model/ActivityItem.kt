/*
 * Builds an activity entry from a JSON string: user and added_at are required, while post and
 * comment are optional objects parsed only when present.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ActivityItem(rawJsonString: String) : InstagramDataModel(rawJsonString) {

    @SerializedName("user")
    val user: User

    @SerializedName("addedAt")
    val addedAt: Long

    @SerializedName("post")
    var post: FeedPost? = null

    @SerializedName("comment")
    var comment: TextItemResponse? = null

    init {

        val json = JSONObject(rawJSonString)

        user = User(json.getJSONObject("user").toString())

        // Integer division by 1000, so an added_at of 12345 is stored as 12.
        addedAt = json.getLong("added_at") / 1000

        json.optJSONObject("post")?.apply { post = FeedPost(toString()) }
        json.optJSONObject("comment")?.apply { comment = TextItemResponse(toString()) }

    }

}
