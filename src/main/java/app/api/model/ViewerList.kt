/*
 * Turns the required `items` array into ViewerEntry objects in array order. A missing `items` key
 * or a malformed entry throws and fails the whole list.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ViewerList(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("items")
    var items: MutableList<ViewerEntry>

    init {
        items = ArrayList()
        val json = JSONObject(rawJson)
        val array = json.getJSONArray("items")
        for (i in 0 until array.length()) {
            items.add(ViewerEntry(array.getJSONObject(i).toString()))
        }
    }
}
