/*
 * Splits a reply into a User built from the user value read as a string and a required count
 * integer. If either key is missing, the constructor throws.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class UserCountResponse(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("user")
    val user: User

    @SerializedName("count")
    val count: Int

    init {
        val json = JSONObject(rawJson)
        user = User(json.getString("user").toString())
        count = json.getInt("count")
    }
}
