/*
 * Parses a response body whose "items" array holds objects, turning each object's JSON text into a
 * FollowActivity in array order.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class EntryListResponse(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("items")
    var items: MutableList<FollowActivity>

    init {
        val json = JSONObject(rawJson)

        val itemsArray = json.optJSONArray("items")
        // items is always non-null, and a missing or non-array "items" leaves it empty because
        // optJSONArray then returns null and the loop is skipped.
        items = mutableListOf()
        if (itemsArray != null) {
            for (i in 0 until itemsArray.length()) {
                val item = itemsArray.getJSONObject(i)
                items.add(FollowActivity(item.toString()))
            }
        }
    }
}
