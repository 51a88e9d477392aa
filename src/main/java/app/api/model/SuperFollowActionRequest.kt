/*
 * Request body listing the numeric user ids for a super-follow action.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class SuperFollowActionRequest(
    @SerializedName("user_ids")
    val userIds: List<Long>
)
