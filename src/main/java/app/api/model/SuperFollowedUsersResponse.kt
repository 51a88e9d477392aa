/*
 * Parses a response that holds the current list, passed to LatestViewerList, together with
 * optional candidate users and two integer counts. A missing super_followed_user_list,
 * num_total_allowed or num_remaining makes construction throw, while candidate_users may be left
 * out.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class SuperFollowedUsersResponse(rawJsonString: String) : JsonModel(
    rawJsonString
) {
    @SerializedName("superFollowedUserList")
    val superFollowedUserList: LatestViewerList

    @SerializedName("candidateUsers")
    var candidateUsers: MutableList<User>? = null

    @SerializedName("numTotalAllowed")
    val numTotalAllowed: Int

    @SerializedName("numRemaining")
    val numRemaining: Int

    init {
        val json = JSONObject(rawJson)

        superFollowedUserList =
            LatestViewerList(json.getJSONObject("super_followed_user_list").toString())

        val candidateUsersArray = json.optJSONArray("candidate_users")
        if (candidateUsersArray != null) {
            // candidateUsers stays null when candidate_users is absent or not an array and becomes
            // an empty list for an empty array; every element must be an object, or getJSONObject
            // throws.
            candidateUsers = mutableListOf()
            for (i in 0 until candidateUsersArray.length()) {
                val user = candidateUsersArray.getJSONObject(i)
                candidateUsers!!.add(User(user.toString()))
            }
        }

        numTotalAllowed = json.getInt("num_total_allowed")
        numRemaining = json.getInt("num_remaining")
    }
}
