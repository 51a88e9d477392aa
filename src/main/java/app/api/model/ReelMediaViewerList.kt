/*
 * Parses one viewer list: the required items array becomes ViewerEntry2 objects in order, and
 * total_count is read separately, defaulting to 0.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ReelMediaViewerList(rawJsonString: String) : InstagramDataModel(rawJsonString) {

    @SerializedName("items")
    var items: MutableList<ViewerEntry2>

    @SerializedName("totalCount")
    var totalCount: Int

    init {
        val json = JSONObject(rawJSonString)
        val jsonItems = json.getJSONArray("items")
        items = mutableListOf<ViewerEntry2>()
        val jsonItemsCount = jsonItems.length()
        for (i in 0 until jsonItemsCount) {
            val element = jsonItems.getJSONObject(i)
            items.add(ViewerEntry2(element.toString()))
        }
        // Not derived from items, so 3 items with a total_count of 50 keep 50.
        totalCount = json.optInt("total_count", 0)
    }

}
