/*
 * Extends the User model with the latest_reel_media value, which stays null when that key is
 * absent or cannot be read as an integer.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class LatestReelMediaResponse (rawJsonString: String) : User(rawJsonString) {
    @SerializedName("latestReelMedia")
    var latestReelMedia: Int? = null

    init {
        val json = JSONObject(rawJsonString)
        latestReelMedia = try { json.getInt("latest_reel_media") } catch (e: Exception) { null }
    }
}
