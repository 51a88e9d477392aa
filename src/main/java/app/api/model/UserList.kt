/*
 * Parses a list of users alongside a required `total_count`. The count is read independently of
 * the array, so it need not equal `users.size`. A missing `users` array leaves the list empty
 * while `totalCount` is still set.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

open class UserList(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("users")
    var users: MutableList<User>

    @SerializedName("totalCount")
    var totalCount: Int

    init {
        users = ArrayList()
        val json = JSONObject(rawJson)
        totalCount = json.getInt("total_count")
        val array = json.optJSONArray("users")
        if (array != null) {
            for (i in 0 until array.length()) {
                users.add(User(array.getJSONObject(i).toString()))
            }
        }
    }
}
