/*
 * Parses raw JSON holding a required is_valid flag and an optional users array, turning each
 * element into a User.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class UsersNotFollowingOtherUserList(rawJsonString: String) : JsonModel(rawJsonString) {

    @SerializedName("is_valid")
    val isValid: Boolean
    @SerializedName("items")
    var users: MutableList<User>? = null

    init {
        val root = JSONObject(rawJson)
        isValid = root.getBoolean("is_valid")

        // A missing users key leaves users null, and [] yields an empty list, so callers can tell
        // the two apart.
        val usersArr = root.optJSONArray("users")
        if (usersArr != null) {
            users = ArrayList<User>()
            for (i in 0..usersArr.length()-1) {
                val entObj = usersArr.getJSONObject(i)
                users!!.add(User(entObj.toString()))
            }
        }
    }

}
