/*
 * Carries the error details of a cloud function call; toJson writes them with a new default Gson
 * under the keys rawFirebaseErrorCode, apiErrorCode and detail, leaving out null fields.
 */
package app.auth

import com.google.firebase.functions.FirebaseFunctionsException
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class FunctionsErrorInfo (
    @SerializedName(value = "rawFirebaseErrorCode")
    var errorCode: FirebaseFunctionsException.Code?,
    @SerializedName(value = "apiErrorCode")
    var apiErrorCode:Int?,
    @SerializedName(value = "detail")
    var detail: Map<String, Any?>?
) {
    fun toJson() : String {
        return Gson().toJson(this)
    }
}
