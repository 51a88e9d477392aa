/*
 * Parses a user with optional view and media counts; user is required.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class UserMediaStats(rawJsonString: String) : InstagramDataModel(rawJsonString) {

    @SerializedName("user")
    var user: User

    @SerializedName("viewCount")
    var viewCount: Int?

    @SerializedName("mediaCount")
    val mediaCount: Int?

    init {
        val json = JSONObject(rawJSonString)
        user = User(json.getJSONObject("user").toString())
        // getInt throws when view_count is missing or not numeric, and the catch turns that into
        // null; media_count is handled the same way.
        viewCount = try {
            json.getInt("view_count")
        } catch (e: Exception) {
            null
        }
        mediaCount = try {
            json.getInt("media_count")
        } catch (e: Exception) {
            null
        }
    }

}
