/*
 * Request body carrying the target user's id, which Gson writes under the "user_id" key.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class FollowUnfollowActionRequest(
    @SerializedName("user_id")
    val userId: Long
)
