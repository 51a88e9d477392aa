package app.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.json.JSONObject

import text.DpUtil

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
        // This parses the constructor argument directly rather than rawJson, which other models
        // read.
        val json = JSONObject(rawJSonString)
        // pk and username are required and throw when missing; the remaining fields fall back to
        // null through DpUtil.getOptString.
        pk = json.getLong("pk")
        username = json.getString("username")
        name = DpUtil.getOptString(json, "name", null)
        profilePicture = DpUtil.getOptString(json, "profile_picture", null)
        actionUrl = DpUtil.getOptString(json, "action_url", null)
    }
}
