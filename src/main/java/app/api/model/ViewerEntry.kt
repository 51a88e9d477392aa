/*
 * Parses a viewer entry whose `user` object is required. `viewed_at` and `added_at` become null
 * when they cannot be read. Only `added_at` is divided by 1000: a value of 4000 becomes 4, while
 * `viewed_at` 4000 stays 4000.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ViewerEntry(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("user")
    var user: User

    @SerializedName("viewedAt")
    var viewedAt: Long? = null

    @SerializedName("addedAt")
    var addedAt: Long? = null

    init {
        val json = JSONObject(rawJson)
        user = User(json.getJSONObject("user").toString())
        viewedAt = try { json.getLong("viewed_at") } catch (e: Exception) { null }
        addedAt = try { json.getLong("added_at") / 1000 } catch (e: Exception) { null }
    }
}
