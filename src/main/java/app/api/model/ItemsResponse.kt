/*
 * Parses a JSON object's items array into UserReel entries, or wraps a list of entries already
 * built by the caller.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ItemsResponse: JsonModel {

    @SerializedName("items")
    var items: List<UserReel>

    /**
     * Deserializing constructor
     */
    constructor(rawJSonString: String) : super(rawJSonString) {
        // The items key is required, because getJSONArray throws JSONException when it is absent
        // or is not an array.
        val root = JSONObject(rawJSonString)
        val narr = root.getJSONArray("items")
        val tempList = ArrayList<UserReel>()
        for (i in 0..narr.length()-1) {
            val entryObj = narr.getJSONObject(i)
            tempList.add(UserReel(entryObj.toString()))
        }
        items = tempList
    }

    /**
     * Constructor from a list of items
     */
    constructor(items: List<UserReel>) : super("") {
        // toMutableList makes a new list, so later changes to the caller's list do not show up
        // here.
        this.items = items.toMutableList()
    }

}
