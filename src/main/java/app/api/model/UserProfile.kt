/*
 * Builds a user profile by reading each key by hand with org.json. The keys pk, username,
 * follow_status, follows_you, deactivated and detailed_analysis_settings are required, and
 * construction throws when any of them is missing. The remaining values are read with null
 * fallbacks, through getStringOrDefault, try/catch around the typed getters, or has and opt
 * checks. Nested objects go to DetailedAnalysisSettings and UrlResponse, and the viewer_sees
 * string is matched against ViewerSeeType.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import app.util.getStringOrDefault

class UserProfile(rawJSonString: String) : JsonModel(rawJSonString) {
    @SerializedName("pk")
    val pk: Long

    @SerializedName("username")
    val username: String

    @SerializedName("name")
    val name: String?

    @SerializedName("profilePicture")
    val profilePicture: String?

    @SerializedName("media_count")
    val mediaCount: Int?

    @SerializedName("bio")
    var bio: String?

    @SerializedName("followerCount")
    val followerCount: Int?

    @SerializedName("followingCount")
    val followingCount: Int?

    @SerializedName("isVerified")
    val isVerified: Boolean?

    @SerializedName("isPrivate")
    val isPrivate: Boolean?

    @SerializedName("externalURL")
    val externalUrl: String?

    @SerializedName("follow_status")
    var followStatus: String

    @SerializedName("follows_you")
    val followsYou: Boolean

    @SerializedName("deactivated")
    val deactivated: Boolean

    @SerializedName("detailed_analysis_settings")
    val detailedAnalysisSettings: DetailedAnalysisSettings

    /** The profile's links, its location, whether it marks paid collaborations, and what the viewer may see. */
    val links: List<UrlResponse>?
    val location: String?
    val paidCollaboration: Boolean?
    val viewerSees: ViewerSeeType?

    init {
        // The constructor argument is parsed directly here, instead of the inherited rawJson that
        // the other models read.
        val json = JSONObject(rawJSonString)

        pk = json.getLong("pk")
        username = json.getString("username")
        // Optional strings go through getStringOrDefault with a null fallback instead of
        // json.optString.
        name = json.getStringOrDefault("name", null)
        profilePicture = json.getStringOrDefault("profile_picture", null)
        // Any exception, whether from a missing key or from a value getInt cannot convert, gives
        // null; the same pattern covers the follower, following, verified and private fields
        // below.
        mediaCount = try {
            json.getInt("media_count")
        } catch (ignored: Exception) {
            null
        }
        bio = json.getStringOrDefault("bio", null)
        followerCount = try {
            json.getInt("follower_count")
        } catch (ignored: Exception) {
            null
        }
        followingCount = try {
            json.getInt("following_count")
        } catch (ignored: Exception) {
            null
        }
        isVerified = try {
            json.getBoolean("is_verified")
        } catch (ignored: Exception) {
            null
        }
        isPrivate = try {
            json.getBoolean("is_private")
        } catch (ignored: Exception) {
            null
        }
        externalUrl = json.getStringOrDefault("external_url", null)
        // From here through detailed_analysis_settings every key is required, and getString,
        // getBoolean or getJSONObject throws JSONException when one is missing.
        followStatus = json.getString("follow_status")
        followsYou = json.getBoolean("follows_you")
        deactivated = json.getBoolean("deactivated")
        detailedAnalysisSettings =
            DetailedAnalysisSettings(json.getJSONObject("detailed_analysis_settings").toString())
        // links is null when the key is absent or not an array; otherwise each element must be an
        // object with a "url" string, because getJSONObject or UrlResponse throws if it is not.
        links = json.optJSONArray("links")?.let { arr -> (0 until arr.length()).map { UrlResponse(arr.getJSONObject(it).toString()) } }
        location = json.getStringOrDefault("location", null)
        // has separates an absent key, which gives null, from a present one; a present value that
        // optBoolean cannot read as a boolean becomes false, not null.
        paidCollaboration = if (json.has("paid_collaboration")) json.optBoolean("paid_collaboration") else null
        // An unknown viewer_sees string maps to null through firstOrNull, unlike SuperFollowEvent,
        // which throws on an unknown event type.
        viewerSees = json.getStringOrDefault("viewer_sees", null)?.let { raw -> ViewerSeeType.values().firstOrNull { it.rawValue == raw } }
    }
}
