/*
 * Parses one reel's latest_reel_media, expiring_at and seen integers, and turns its media_list
 * into StoryItem objects in array order.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ReelInfo(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("mediaList")
    var mediaList = mutableListOf<StoryItem>()

    @SerializedName("latestReelMedia")
    val latestReelMedia: Int

    @SerializedName("expiringAt")
    val expiringAt: Int

    @SerializedName("seen")
    val seen: Int

    /**
     * Every key read here is required: if any is missing or not an integer, the constructor
     * throws, and ReelUpdate turns that into a null reel.
     */
    init {
        val json = JSONObject(rawJson)

        latestReelMedia = json.getInt("latest_reel_media")
        expiringAt = json.getInt("expiring_at")
        seen = json.getInt("seen")

        // add storyItems to list;
        val items = json.getJSONArray("media_list")
        for (i in 0 until items.length()) {
            val storyItem = items.getJSONObject(i)
            mediaList.add(StoryItem(storyItem.toString()))
        }
    }
}
