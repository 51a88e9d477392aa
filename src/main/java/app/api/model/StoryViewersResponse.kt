/*
 * Parses the required "items" array into StoryViewer records, one per object, in array order.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class StoryViewersResponse(rawJsonString: String) : JsonModel(
    rawJsonString
) {
    @SerializedName("items")
    var items: MutableList<StoryViewer>

    init {
        // getJSONArray throws when "items" is missing or not an array, so unlike the list
        // responses that use optJSONArray, there is no empty or null fallback.
        val json = JSONObject(rawJson).getJSONArray("items")
        items = mutableListOf()
        for (i in 0 until json.length()) {
            val item = json.getJSONObject(i)
            items.add(StoryViewer(item.toString()))
        }
    }
}
