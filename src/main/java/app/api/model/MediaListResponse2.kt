/*
 * Parses the JSON array under media_list into StoryItem entries, which are exposed as items.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class MediaListResponse2(rawJsonString: String) : JsonModel(rawJsonString) {

    @SerializedName("items")
    var items: MutableList<StoryItem> = ArrayList()

    init {
        val root = JSONObject(rawJson)
        // The key read is media_list, not items, and getJSONArray throws if it is missing.
        val mediaListArr = root.getJSONArray("media_list")
        for (i in 0..mediaListArr.length()-1) {
            val mediaObj = mediaListArr.getJSONObject(i)
            val storyItem = StoryItem(mediaObj.toString())
            items.add(storyItem)
        }
    }

}
