/*
 * Parses one raw JSON string into subscription, feature-visibility and settings values, all
 * computed once at construction. Kotlin runs property initializers and init blocks from top to
 * bottom, so jsonObject must stay first, because every later value reads from it. Nested objects
 * are turned back into text with toString and passed to Gson for the model classes, while the flat
 * flags come straight from optBoolean. Keys read with getString, getJSONObject or getJSONArray
 * must be present, or construction throws JSONException.
 */
package app.belterex

import app.api.model.APIAdSettings
import app.api.model.SubscriptionUIModel
import app.api.model.UserActionError
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class SubscriptionConfig(
    val rawJSonString: String
) {
    val jsonObject: JSONObject = JSONObject(rawJSonString)

    /**
     * Null when the key is absent, through the private extension at the end of the class.
     */
    val actionRequiredToken: String? = "actionRequiredToken".optString()

    val subUiInfo: SubscriptionUIModel =
        Gson().fromJson(jsonObject.optJSONObject("sub_ui_info").toString(), SubscriptionUIModel::class.java)

    val subscriptionStatus: SubscriptionStatus =
        Gson().fromJson(jsonObject.optJSONObject("subscription_status").toString(), SubscriptionStatus::class.java)

    /**
     * Each hide and show flag from here on falls back to false when its key is missing.
     */
    val hideProfileViewers = jsonObject.optBoolean("hide_profile_viewers", false)

    val hideUsersMostLiked = jsonObject.optBoolean("hide_users_most_liked", false)

    val hideUserLikeFeed = jsonObject.optBoolean("hide_user_like_feed", false)

    val hideSuperFollow = jsonObject.optBoolean("hide_super_follow", false)

    val hideEngagements = jsonObject.optBoolean("hide_engagements", false)

    val hideMostLeastLikers = jsonObject.optBoolean("hide_most_least_likers", false)

    val hideNonFollowedLikes = jsonObject.optBoolean("hide_non_followed_likes", false)

    val hideNonFollowerLikes = jsonObject.optBoolean("hide_non_follower_likes", false)

    val hideLikeAndCommentDeleters = jsonObject.optBoolean("hide_like_and_comment_deleters", false)

    val hideDeletedTaggedPosts = jsonObject.optBoolean("hide_deleted_tagged_posts", false)

    val hideMostLeastLikedPosts = jsonObject.optBoolean("hide_most_least_liked_posts", false)

    val useLegacyRecentStoryViewers = jsonObject.optBoolean("use_legacy_recent_story_viewers", false)

    val showRatingUiInProfileViewersList = jsonObject.optBoolean("show_rating_ui_in_profile_viewers_list", false)

    val showSubscriptionScreenOnFirstSession = jsonObject.optBoolean("show_subscription_screen_on_first_session", false)

    val showSubscriptionScreenOnLaterSession = jsonObject.optBoolean("show_subscription_screen_on_later_session", false)

    init {
        // The error payload is parsed but not kept
        Gson().fromJson("error".optString(), UserActionError::class.java)
    }

    /**
     * From here on, getString and getJSONObject throw JSONException when their key is missing.
     */
    val privacyPolicyUrl: String = jsonObject.getString("privacy_policy_url")

    val termsOfServiceUrl: String = jsonObject.getString("terms_of_service_url")

    val zendeskSettings: ZendeskSettings =
        Gson().fromJson(jsonObject.getJSONObject("zendeskSettings").toString(), ZendeskSettings::class.java)

    val adSettings: APIAdSettings =
        Gson().fromJson(jsonObject.getJSONObject("adSettings").toString(), APIAdSettings::class.java)

    val ratingSettings: RatingSettings =
        Gson().fromJson(jsonObject.getJSONObject("rating_settings").toString(), RatingSettings::class.java)

    val referralSettings = Gson().fromJson(jsonObject.optJSONObject("referral_settings").toString(), ReferralSettings::class.java)

    /**
     * Even without an explicit fallback, optBoolean yields false for a missing key.
     */
    val watchAnonymousStoryPromoModeEnabled = jsonObject.optBoolean("watch_anonymous_story_promo_mode_enabled")

    val superfollowSubscriptionInfoPromoMode = jsonObject.optBoolean("superfollow_subscription_info_promo_mode")

    @SerializedName("all_android_sub_ids")
    val allAndroidSubIds: ArrayList<String>

    /**
     * Copies the required array in order, so ["a","b"] gives a two-item list and an empty array
     * gives an empty list.
     */
    init {
        val jsonArray = jsonObject.getJSONArray("all_android_sub_ids")
        allAndroidSubIds = arrayListOf()
        for (i in 0 until jsonArray.length()) {
            allAndroidSubIds.add(jsonArray.getString(i))
        }
    }

    /**
     * Lets a key be looked up directly, as in "error".optString(), and returns null instead of
     * throwing when the key is absent.
     */
    private fun String.optString(): String? {
        return jsonObject.optString(this, null)
    }

}
