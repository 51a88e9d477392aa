/*
 * Reads a required is_valid flag and an optional users array from raw JSON, building a User for
 * each array element.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class UsersNotFollowedByOtherUserList(rawJsonString: String) : JsonModel(rawJsonString) {

    @SerializedName("is_valid")
    val isValid: Boolean
    @SerializedName("items")
    var users: MutableList<User>? = null

    init {
        val root = JSONObject(rawJson)
        isValid = root.getBoolean("is_valid")

        // The array is read from the users key. When that key is absent, users stays null, while
        // an empty array gives an empty list.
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
