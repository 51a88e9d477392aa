/*
 * Parses a settings response into typed fields in one pass of the constructor. Nested objects are
 * handed to Gson as strings and decoded into their own classes, the flags are read with
 * optBoolean, and the sub id array is copied into a list. Unlike the other models here, it does
 * not extend InstagramDataModel and keeps its source string in rawJson itself. A required key that
 * is missing makes construction throw, so no partly filled instance is returned.
 */
package app.api.model

import app.belterex.RatingSettings
import app.belterex.ReferralSettings
import app.belterex.SubscriptionStatus
import app.belterex.ZendeskSettings
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class PrivacySettings(rawJsonString: String) {

    /**
     * The annotation names only the key Gson would use for this field; the constructor reads every
     * value through JSONObject with the keys written in init.
     */
    @SerializedName("sub_ui_info")
    val subUiInfo: SubscriptionUIModel

    @SerializedName("subscription_status")
    var subscriptionStatus: SubscriptionStatus

    @SerializedName("hide_profile_viewers")
    var hideProfileViewers: Boolean

    @SerializedName("hide_users_most_liked")
    var hideUsersMostLiked: Boolean

    @SerializedName("hide_user_like_feed")
    var hideUserLikeFeed: Boolean

    @SerializedName("hide_super_follow")
    var hideSuperFollow: Boolean

    @SerializedName("hide_engagements")
    var hideEngagements: Boolean

    @SerializedName("hide_most_least_likers")
    var hideMostLeastLikers: Boolean

    @SerializedName("hide_non_followed_likes")
    var hideNonFollowedLikes: Boolean

    @SerializedName("hide_non_follower_likes")
    var hideNonFollowerLikes: Boolean

    @SerializedName("hide_like_and_comment_deleters")
    var hideLikeAndCommentDeleters: Boolean

    @SerializedName("hide_deleted_tagged_posts")
    var hideDeletedTaggedPosts: Boolean

    @SerializedName("hide_most_least_liked_posts")
    var hideMostLeastLikedPosts: Boolean

    @SerializedName("use_legacy_recent_story_viewers")
    var useLegacyRecentStoryViewers: Boolean

    @SerializedName("show_rating_ui_in_profile_viewers_list")
    var showRatingUiInProfileViewersList: Boolean

    @SerializedName("show_subscription_screen_on_first_session")
    var showSubscriptionScreenOnFirstSession: Boolean

    @SerializedName("show_subscription_screen_on_later_session")
    var showSubscriptionScreenOnLaterSession: Boolean

    @SerializedName("privacy_policy_url")
    var privacyPolicyUrl: String

    @SerializedName("terms_of_service_url")
    var termsOfServiceUrl: String

    /**
     * This key and adSettings are read in camelCase, unlike most keys here.
     */
    @SerializedName("zendeskSettings")
    val zendeskSettings: ZendeskSettings

    @SerializedName("adSettings")
    val adSettings: APIAdSettings

    @SerializedName("rating_settings")
    val ratingSettings: RatingSettings

    @SerializedName("referral_settings")
    val referralSettings: ReferralSettings?

    @SerializedName("watch_anonymous_story_promo_mode_enabled")
    val watchAnonymousStoryPromoMode: Boolean

    @SerializedName("superfollow_subscription_info_promo_mode")
    val superfollowSubscriptionInfoPromo: Boolean

    @SerializedName("all_android_sub_ids")
    val allAndroidSubIds: ArrayList<String>

    val rawJson = rawJsonString

    init {
        // rawJson is initialised above this block, and Kotlin runs property initialisers and init
        // blocks in source order, so moving rawJson below init would leave it null here.
        val json = JSONObject(rawJson)
        // A new Gson instance decodes each nested object; getJSONObject throws when sub_ui_info is
        // missing or not an object, so the key is required.
        subUiInfo = Gson().fromJson(json.getJSONObject("sub_ui_info").toString(), SubscriptionUIModel::class.java)
        subscriptionStatus = Gson().fromJson(json.getJSONObject("subscription_status").toString(), SubscriptionStatus::class.java)
        // optBoolean gives false when the key is missing or its value is neither a boolean nor the
        // string true or false, so every flag defaults to off.
        hideProfileViewers = json.optBoolean("hide_profile_viewers")
        hideUsersMostLiked = json.optBoolean("hide_users_most_liked")
        hideUserLikeFeed = json.optBoolean("hide_user_like_feed")
        hideSuperFollow = json.optBoolean("hide_super_follow")
        hideEngagements = json.optBoolean("hide_engagements")
        hideMostLeastLikers = json.optBoolean("hide_most_least_likers")
        hideNonFollowedLikes = json.optBoolean("hide_non_followed_likes")
        hideNonFollowerLikes = json.optBoolean("hide_non_follower_likes")
        hideLikeAndCommentDeleters = json.optBoolean("hide_like_and_comment_deleters")
        hideDeletedTaggedPosts = json.optBoolean("hide_deleted_tagged_posts")
        hideMostLeastLikedPosts = json.optBoolean("hide_most_least_liked_posts")
        // The explicit false default matches what the one-argument optBoolean calls return.
        useLegacyRecentStoryViewers = json.optBoolean("use_legacy_recent_story_viewers", false)
        showRatingUiInProfileViewersList = json.optBoolean("show_rating_ui_in_profile_viewers_list", false)
        showSubscriptionScreenOnFirstSession = json.optBoolean("show_subscription_screen_on_first_session")
        showSubscriptionScreenOnLaterSession = json.optBoolean("show_subscription_screen_on_later_session")
        // Both URLs are required; getString throws when the key is missing.
        privacyPolicyUrl = json.getString("privacy_policy_url")
        termsOfServiceUrl = json.getString("terms_of_service_url")
        zendeskSettings = Gson().fromJson(json.getJSONObject("zendeskSettings").toString(), ZendeskSettings::class.java)
        adSettings = Gson().fromJson(json.getJSONObject("adSettings").toString(), APIAdSettings::class.java)
        ratingSettings = Gson().fromJson(json.getJSONObject("rating_settings").toString(), RatingSettings::class.java)
        referralSettings = Gson().fromJson(json.optJSONObject("referral_settings").toString(), ReferralSettings::class.java)
        // Both promo flags default to false when absent.
        watchAnonymousStoryPromoMode = json.optBoolean("watch_anonymous_story_promo_mode_enabled")
        superfollowSubscriptionInfoPromo = json.optBoolean("superfollow_subscription_info_promo_mode")
        val localArrayList = ArrayList<String>()
        // all_android_sub_ids is required and each element is read as a string in array order; an
        // empty array gives an empty list.
        val arr = json.getJSONArray("all_android_sub_ids")
        val length = arr.length()
        for (i in 0 until length) {
            localArrayList.add(arr.getString(i))
        }
        allAndroidSubIds = localArrayList
    }

}
