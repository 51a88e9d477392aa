/*
 * Reads three availability statuses from a JSON object into nullable enum fields, each holding a
 * known reason or null. The init block parses rawJson by hand with org.json rather than through
 * the Gson annotations, and checks for each key before mapping its string through fromRawValue.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import app.util.getStringOrDefault

class DetailedAnalysisSettings(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("users_not_following_other_user_back_availability")
    var usersNotFollowingOtherUserBackAvailability: DetailedAnalysisUnavailableReason?

    @SerializedName("users_not_followed_by_other_user_back_availability")
    var usersNotFollowedByOtherUserBackAvailability: DetailedAnalysisUnavailableReason?

    @SerializedName("users_most_liked_availability")
    var usersMostLikedAvailability: DetailedAnalysisUnavailableReason?

    enum class DetailedAnalysisUnavailableReason(val rawValue: String) {
        // Constant names differ from the wire strings: for example, privateProfile matches
        // "private". Lookups must therefore go through rawValue, not valueOf.
        available("available"),
        bigProfile("big_profile"),
        privateProfile("private"),
        blockedYou("blocked_you"),
        blockedByYou("blocked_by_you"),
        deactivated("deactivated");

        companion object {
            fun fromRawValue(rawValue: String): DetailedAnalysisUnavailableReason? {
                // This is an exact, case-sensitive scan of the six constants, so an unrecognised
                // string such as "Private" returns null instead of throwing.
                return values().firstOrNull { it.rawValue == rawValue }
            }
        }
    }

    init {
        val json = JSONObject(rawJson)
        // The check guards getString, which throws JSONException when a key is missing. When the
        // check gives null the field is set to null, and an unknown value also ends as null
        // through fromRawValue.
        if (json.getStringOrDefault("users_not_following_other_user_back_availability", null) != null) {
            usersNotFollowingOtherUserBackAvailability =
                DetailedAnalysisUnavailableReason.fromRawValue(json.getString("users_not_following_other_user_back_availability"))
        } else {
            usersNotFollowingOtherUserBackAvailability = null
        }
        if (json.getStringOrDefault("users_not_followed_by_other_user_back_availability", null) != null) {
            usersNotFollowedByOtherUserBackAvailability =
                DetailedAnalysisUnavailableReason.fromRawValue(json.getString("users_not_followed_by_other_user_back_availability"))
        } else {
            usersNotFollowedByOtherUserBackAvailability = null
        }
        if (json.getStringOrDefault("users_most_liked_availability", null) != null) {
            usersMostLikedAvailability =
                DetailedAnalysisUnavailableReason.fromRawValue(json.getString("users_most_liked_availability"))
        } else {
            usersMostLikedAvailability = null
        }
    }
}
