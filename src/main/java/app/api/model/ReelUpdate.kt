/*
 * Pairs an optional reel with an update time. Any failure while building the reel yields a null
 * reel instead of an error for the whole reply.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ReelUpdate (rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("reel")
    var reel: ReelInfo? = null
    @SerializedName("updatedAt")
    var updatedAt: Long? = null

    init {
        val json = JSONObject(rawJson)
        reel = try { ReelInfo(json.getJSONObject("reel").toString()) } catch (e: Exception) { null }
        // An absent updated_at yields 0, not null.
        updatedAt = json.optLong("updated_at")
    }
}
