package app.beltalia

import app.api.model.PrivacySettings
import app.bootstrap.AppSessionState
import app.bootstrap.SubscriptionDataManager
import app.belterex.BelteRexConfig
import app.jsbridge.JSBridgeResult
import app.jsbridge.JsEngine
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

class JSEngineStartSessionTask : InAppTask() {
    private var attemptCounter = 1
    private val TAG: String? = JSEngineStartSessionTask::class.simpleName

    override fun execute(isRetry: Boolean) {
        // Each execution starts with a fresh counter, so retries from an earlier run do not
        // shorten this one.
        attemptCounter = 1
        startEngineSession()
    }

    private fun startEngineSession() {
        val sessionResult: JSBridgeResult = JsEngine.sessionStart { subscriptionConfig, requiredAction ->

            if (subscriptionConfig != null) {
                // configModel refers to the same object as subscriptionConfig.
                var configModel = subscriptionConfig

                AppSessionState.setSubscriptionConfig(subscriptionConfig)
                SubscriptionDataManager.setHideProfileViewers(configModel.getHideProfileViewers())

                val subscriptionUiInfo = SubscriptionDataManager.getSubscriptionStatusModel();

                // Builds a JSON snapshot of the subscription config; nested objects go through
                // Gson and are parsed back so they nest as objects rather than strings.
                val dict = JSONObject()

                dict.put("sub_ui_info", JSONObject(Gson().toJson(subscriptionConfig.getSubUiInfo())))
                dict.put("subscription_status", JSONObject(Gson().toJson(subscriptionConfig.getSubscriptionStatus())))
                dict.put("hide_profile_viewers", subscriptionConfig.getHideProfileViewers())
                dict.put("hide_users_most_liked", subscriptionConfig.getHideUsersMostLiked())
                dict.put("hide_user_like_feed", subscriptionConfig.getHideUserLikeFeed())
                dict.put("hide_super_follow", subscriptionConfig.getHideSuperFollow())
                dict.put("hide_engagements", subscriptionConfig.getHideEngagements())
                dict.put("hide_most_least_likers", subscriptionConfig.getHideMostLeastLikers())
                dict.put("hide_non_followed_likes", subscriptionConfig.getHideNonFollowedLikes())
                dict.put("hide_non_follower_likes", subscriptionConfig.getHideNonFollowerLikes())
                dict.put("hide_like_and_comment_deleters", subscriptionConfig.getHideLikeAndCommentDeleters())
                dict.put("hide_deleted_tagged_posts", subscriptionConfig.getHideDeletedTaggedPosts())
                dict.put("hide_most_least_liked_posts", subscriptionConfig.getHideMostLeastLikedPosts())
                dict.put("use_legacy_recent_story_viewers", subscriptionConfig.getUseLegacyRecentStoryViewers())
                dict.put("show_rating_ui_in_profile_viewers_list", subscriptionConfig.getShowRatingUiInProfileViewersList())
                dict.put("show_subscription_screen_on_first_session", subscriptionConfig.getShowSubscriptionScreenOnFirstSession())
                dict.put("show_subscription_screen_on_later_session", subscriptionConfig.getShowSubscriptionScreenOnLaterSession())
                dict.put("privacy_policy_url", subscriptionConfig.getPrivacyPolicyUrl())
                dict.put("terms_of_service_url", subscriptionConfig.getTermsOfServiceUrl())
                dict.put("zendeskSettings", JSONObject(Gson().toJson(subscriptionConfig.getZendeskSettings())))
                // The sub id list serialises to a JSON array, so it is parsed as JSONArray, not
                // JSONObject.
                dict.put("all_android_sub_ids", JSONArray(Gson().toJson(subscriptionConfig.getAllAndroidSubIds())))
                dict.put("adSettings", JSONObject(Gson().toJson(subscriptionConfig.getAdSettings())))
                dict.put("rating_settings", JSONObject(Gson().toJson(subscriptionConfig.getRatingSettings())))
                dict.put("referral_settings", JSONObject(Gson().toJson(subscriptionConfig.getReferralSettings())))
                dict.put("watch_anonymous_story_promo_mode_enabled", subscriptionConfig.getWatchAnonymousStoryPromoModeEnabled())
                dict.put("superfollow_subscription_info_promo_mode", subscriptionConfig.getSuperfollowSubscriptionInfoPromoMode())

                val privacySettings = PrivacySettings(dict.toString())
                SubscriptionDataManager.setSubscriptionStatusModel(privacySettings)

                // Stays null when no action token is given, so result.data is null in that case.
                var actionRequiredConfig: BelteRexConfig? = null
                if (subscriptionConfig.getActionRequiredToken() != null) {
                    actionRequiredConfig = JsEngine
                            .getRequiredActionConfig(subscriptionConfig.getActionRequiredToken())
                    AppSessionState.getInstance().setActionRequiredConfig(actionRequiredConfig)
                    val s = "actionRequiredConfig" + Gson().toJson(actionRequiredConfig)
                }
                result.data = actionRequiredConfig

                result.success = true
                callExecutionCompletionHandlerIfNotNilElseEnd()
            } else if(attemptCounter >= 4){
                callExecutionCompletionHandlerIfNotNilElseRetry()
            } else {
                // Waits 4, 6 then 8 seconds before attempts 2, 3 and 4, blocking the calling
                // thread and recursing.
                attemptCounter++
                Thread.sleep((2.0 * attemptCounter).toLong() * 1000)
                startEngineSession()
            }
        }

        // Only the initial call's return value is checked; failures reported through the callback
        // do not reach here.
        if (sessionResult != JSBridgeResult.success) {
            throw IllegalStateException("JSEngineStartSessionTask failed")
        }
    }
}
