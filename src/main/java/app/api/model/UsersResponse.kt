/*
 * Parses a required users array into LatestReelMediaResponse entries and reads a required
 * total_count integer.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class UsersResponse(rawJsonString: String) : JsonModel(rawJsonString) {

    @SerializedName("users")
    var users: MutableList<LatestReelMediaResponse> = ArrayList()
    @SerializedName("totalCount")
    var totalCount: Int

    init {
        val root = JSONObject(rawJson)
        val usersArr = root.getJSONArray("users")
        for (i in 0..usersArr.length()-1) {
            val entObj = usersArr.getJSONObject(i)
            users.add(LatestReelMediaResponse(entObj.toString()))
        }
        // total_count is taken as given and is never compared with users.size. getInt throws
        // JSONException when it is missing or not numeric.
        totalCount = root.getInt("total_count")
    }

}
