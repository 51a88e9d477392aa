/*
 * Gson-mapped reply holding only the nullable "follow_status" string.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class FollowUnfollowActionResponse(@SerializedName("follow_status") var followStatus: String?)
