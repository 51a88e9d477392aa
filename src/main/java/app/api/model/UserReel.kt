/*
 * Parses a reel: id, seen, user and media_list are required, latest_reel_media and expiring_at are
 * optional, and each media_list element becomes a StoryItem in array order. The playback fields
 * are not read from JSON and keep their defaults until set. Equality and hashing use only id.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class UserReel(rawJsonString: String) : InstagramDataModel(rawJsonString) {

    @SerializedName("id")
    val id: String

    @SerializedName("latestReelMedia")
    val latestReelMedia: Int?

    @SerializedName("expiringAt")
    val expiringAt: Int?

    @SerializedName("seen")
    val seen: Int

    @SerializedName("user")
    val user: User

    /**
     * Not set by the constructor; stays 0 until changed, and the three flags below stay false
     * likewise.
     */
    @SerializedName("lastPlayedSnapIndex")
    var lastPlayedSnapIndex: Int = 0

    @SerializedName("isCompletelyVisible")
    var isCompletelyVisible: Boolean = false

    @SerializedName("isCancelledAbruptly")
    var isCancelledAbruptly: Boolean = false

    @SerializedName("allMediaListSeen")
    var allMediaListSeen: Boolean = false

    @SerializedName("mediaList")
    val mediaList = mutableListOf<StoryItem>()

    init {
        val json = JSONObject(rawJSonString)
        id = json.getString("id")
        // A missing or non-numeric latest_reel_media becomes null instead of failing construction.
        latestReelMedia = try {
            json.getInt("latest_reel_media")
        } catch (e: Exception) {
            null
        }
        expiringAt = try {
            json.getInt("expiring_at")
        } catch (e: Exception) {
            null
        }
        seen = json.getInt("seen")
        user = User(json.getJSONObject("user").toString())

        val mediaListJson = json.getJSONArray("media_list")
        val mediaListJsonCount = mediaListJson.length()
        for (i in 0 until mediaListJsonCount) {
            val mediaListJsonElementText = mediaListJson.getJSONObject(i).toString()
            mediaList += StoryItem(mediaListJsonElementText)
        }
    }

    /**
     * Two reels with the same id are equal even when their media or playback fields differ, which
     * matches hashCode using only id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserReel) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

}
