/*
 * Holds a list of story items, either parsed from a media_list array with one StoryItem per
 * element in array order, or taken directly from a given list.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class MediaListResponse : JsonModel {
    @SerializedName("mediaList")
    var mediaList: MutableList<StoryItem>

    constructor(jsonString: String) : super(jsonString) {
        val json = JSONObject(jsonString)
        val mediaList = json.getJSONArray("media_list")
        val list = mutableListOf<StoryItem>()
        this.mediaList = list
        for (i in 0 until mediaList.length()) {
            val media = mediaList.getJSONObject(i)
            list.add(StoryItem(media.toString()))
        }
    }

    /**
     * Keeps the given list itself, so later changes to it show through mediaList.
     */
    constructor(items: MutableList<StoryItem>) : super("") {
        this.mediaList = items
    }
}
