/*
 * Gson-mapped error payload holding an optional actionRequiredToken string.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class UserActionActionRequiredErrorData(
    @SerializedName("actionRequiredToken")
    var actionRequiredToken: String?,
)
