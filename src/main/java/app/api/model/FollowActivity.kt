package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * One entry of the recent story view analysis: a user, when it was added (seconds) and which
 * insight it is.
 */
class FollowActivity(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("user")
    val user: User

    @SerializedName("addedAt")
    val addedAt: Long

    @SerializedName("kind")
    val kind: InsightKind

    enum class InsightKind(val rawValue: String) {
        closeNonViewer("close_non_viewer"),
        firstTimeViewer("first_time_viewer"),
        nonFollowerViewer("non_follower_viewer")
    }

    init {
        val json = JSONObject(rawJson)
        user = User(json.getJSONObject("user").toString())
        // added_at is divided by 1000 into seconds, e.g. 1500000 gives 1500.
        addedAt = json.getLong("added_at") / 1000
        // first throws for a kind that is not listed, so an unknown kind fails the whole entry.
        kind = json.getString("kind").let { raw -> InsightKind.values().first { it.rawValue == raw } }
    }
}
