/*
 * Turns the required `items` array into UserMediaStats objects in array order. `getJSONArray`
 * throws when `items` is missing.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class TopViewerList(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("items")
    var items: MutableList<UserMediaStats>

    init {
        items = ArrayList()
        val json = JSONObject(rawJson)
        val array = json.getJSONArray("items")
        for (i in 0 until array.length()) {
            items.add(UserMediaStats(array.getJSONObject(i).toString()))
        }
    }
}
