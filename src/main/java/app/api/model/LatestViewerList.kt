/*
 * Turns an optional `items` array into LatestViewer objects in array order. When `items` is absent
 * or not an array, the list stays empty instead of failing.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

open class LatestViewerList(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("items")
    val items: MutableList<LatestViewer>

    init {
        items = ArrayList()
        val json = JSONObject(rawJson)
        val array = json.optJSONArray("items")
        if (array != null) {
            for (i in 0 until array.length()) {
                items.add(LatestViewer(array.getJSONObject(i).toString()))
            }
        }
    }
}
