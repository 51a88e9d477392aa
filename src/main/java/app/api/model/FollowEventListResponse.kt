/*
 * Parses an "items" array of objects into FollowEventItem instances, each built from its object's
 * JSON text.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class FollowEventListResponse(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("items")
    var items: MutableList<FollowEventItem>? = null

    init {
        val json = JSONObject(rawJson)

        val itemsArray = json.optJSONArray("items")
        // Unlike EntryListResponse, items stays null when "items" is absent or not an array, and
        // it is an empty list only when the array is present but empty.
        if (itemsArray != null) {
            items = mutableListOf()
            for (i in 0 until itemsArray.length()) {
                val item = itemsArray.getJSONObject(i)
                items!!.add(FollowEventItem(item.toString()))
            }
        }
    }
}
