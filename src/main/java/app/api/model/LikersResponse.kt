/*
 * Reads a required is_valid flag and an optional likers array from raw JSON, turning each array
 * element into a UserCountResponse.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class LikersResponse(rawJsonString: String) : JsonModel(rawJsonString) {

    @SerializedName("isValid")
    val isValid: Boolean
    @SerializedName("likers")
    var likers: MutableList<UserCountResponse>? = null

    init {
        val root = JSONObject(rawJson)
        // getBoolean throws JSONException when is_valid is missing or is not a boolean.
        isValid = root.getBoolean("is_valid")

        // optJSONArray returns null when likers is absent, so likers stays null in that case but
        // becomes an empty list for [].
        val likersArr = root.optJSONArray("likers")
        if (likersArr != null) {
            likers = ArrayList<UserCountResponse>()
            for (i in 0..likersArr.length()-1) {
                val entObj = likersArr.getJSONObject(i)
                likers!!.add(UserCountResponse(entObj.toString()))
            }
        }
    }

}
