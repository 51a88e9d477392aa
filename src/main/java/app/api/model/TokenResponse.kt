/*
 * Reads the token string from the reply, passing null as the fallback to getStringOrDefault, which
 * is why token is nullable.
 */
package app.api.model

import app.util.getStringOrDefault
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class TokenResponse (rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("token")
    val token: String?

    init {
        val json = JSONObject(rawJson)
        token = json.getStringOrDefault("token", null)
    }
}
