/*
 * Turns the optional items array of a JSON object into ActivityItem objects in array order; a
 * missing items array leaves the list empty.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ActivityList(rawJsonString: String) : InstagramDataModel(rawJsonString) {

    @SerializedName("items")
    var items: MutableList<ActivityItem> = mutableListOf()

    init {

        val json = JSONObject(rawJSonString)

        json.optJSONArray("items")?.let { jArr ->

            val size = jArr.length()

            for (idx in 0 until size) {

                val jObj = jArr.getJSONObject(idx)
                // Each element must be an object, otherwise getJSONObject throws.
                items.add(ActivityItem(jObj.toString()))

            }

        }
    }
}
