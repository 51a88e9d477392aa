/*
 * Reads a user's identity and display fields from JSON into read-only properties, parsing the
 * constructor argument directly rather than `rawJson`. The viewer models build their User from the
 * nested `user` object after serializing it back to a string. So any key rules here apply to those
 * models as well.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.json.JSONObject

import app.util.getStringOrDefault

open class User(rawJSonString: String) : JsonModel(rawJSonString), Serializable {
    @SerializedName("pk")
    val pk: Long

    @SerializedName("username")
    val username: String

    @SerializedName("name")
    val name: String?

    @SerializedName("profilePicture")
    val profilePicture: String?

    @SerializedName("actionURL")
    val actionUrl: String?

    init {
        val json = JSONObject(rawJSonString)
        // pk and username are required and throw when missing; the remaining fields fall back to
        // null through getStringOrDefault.
        pk = json.getLong("pk")
        username = json.getString("username")
        name = json.getStringOrDefault("name", null)
        profilePicture = json.getStringOrDefault("profile_picture", null)
        actionUrl = json.getStringOrDefault("action_url", null)
    }
}
