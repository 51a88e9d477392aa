/*
 * Parses one recent viewer and rebuilds the nested `user` object as a User. `added_at` is divided
 * by 1000 with integer division, so 5999 becomes 5. A non-empty payload must carry both keys.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class LatestViewer(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("user")
    var user: User? = null

    @SerializedName("addedAt")
    var addedAt: Long? = null

    init {
        // An empty payload leaves both fields unset
        if (rawJsonString.isNotEmpty()) {
            val json = JSONObject(rawJson)
            user = User(json.getJSONObject("user").toString())
            addedAt = json.getLong("added_at") / 1000
        }
    }
}
