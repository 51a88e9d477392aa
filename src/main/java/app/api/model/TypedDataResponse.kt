/*
 * Splits a JSON envelope into an optional id, a required type string and a nested data object.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import app.util.getStringOrDefault

class TypedDataResponse(rawJsonString: String) : JsonModel(rawJsonString) {

    @SerializedName("id")
    var id: String?
    @SerializedName("type")
    var type: String
    @SerializedName("data")
    var data: JSONObject

    init {
        val root = JSONObject(rawJson)
        id = root.getStringOrDefault("id", null)
        // getString and getJSONObject throw JSONException when type or data is missing. data keeps
        // the nested JSONObject unconverted, for the caller to parse by type.
        type = root.getString("type")
        data = root.getJSONObject("data")
    }

}
