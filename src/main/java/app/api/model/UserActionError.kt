/*
 * Gson-mapped error body with a numeric code, a title, a message and an optional nested
 * error_data; every field has a default, so an empty object maps to code 0 and nulls.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class UserActionError(
    @SerializedName("error_code")
    var errorCode: Int = 0,

    @SerializedName("error_title")
    var errorTitle: String? = null,

    @SerializedName("error_message")
    var errorMessage: String? = null,

    @SerializedName("error_data")
    var userActionActionRequiredErrorData: UserActionActionRequiredErrorData? = null
)
