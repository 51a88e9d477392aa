/*
 * Parses one viewer: the user object is required, and viewed_at becomes null when missing or not
 * numeric instead of failing construction.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ViewerEntry2(rawJsonString: String) : InstagramDataModel(rawJsonString) {

    @SerializedName("user")
    var user: User

    @SerializedName("viewedAt")
    var viewedAt: Long?

    init {
        val json = JSONObject(rawJSonString)
        user = User(json.getJSONObject("user").toString())
        viewedAt = try {
            json.getLong("viewed_at")
        } catch (e: Exception) {
            null
        }
    }

}
