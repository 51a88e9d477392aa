/*
 * Starts a JS engine session and handles the subscription config that its callback delivers. A
 * non-null config is stored in AppSessionState and SubscriptionDataManager and rebuilt as a JSON
 * dictionary into a new PrivacySettings model. When the config carries a token, an action-required
 * config is fetched and placed in result.data. A null config restarts the whole session after
 * growing sleeps for up to four attempts, and then the retry completion handler is called. A
 * non-success return from sessionStart throws IllegalStateException.
 */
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
    /**
     * execute resets this to 1, so each run gets all four attempts.
     */
    private var attemptCounter = 1
    private val TAG: String? = JSEngineStartSessionTask::class.simpleName

    override fun execute(isRetry: Boolean) {
        attemptCounter = 1
        startEngineSession()
    }

    private fun startEngineSession() {
        val sessionResult: JSBridgeResult = JsEngine.sessionStart { subscriptionConfig, requiredAction ->

            if (subscriptionConfig != null) {
                var configModel = subscriptionConfig

                AppSessionState.subscriptionConfig = subscriptionConfig
                // configModel is the same object as subscriptionConfig.
                SubscriptionDataManager.hideProfileViewers = configModel.hideProfileViewers

                val subscriptionUiInfo = SubscriptionDataManager.subscriptionStatusModel

                val dict = JSONObject()

                // Nested objects go through a Gson JSON string and are parsed back, so that they
                // nest as JSON objects rather than as quoted strings.
                dict.put("sub_ui_info", JSONObject(Gson().toJson(subscriptionConfig.subUiInfo)))
                dict.put("subscription_status", JSONObject(Gson().toJson(subscriptionConfig.subscriptionStatus)))
                dict.put("hide_profile_viewers", subscriptionConfig.hideProfileViewers)
                dict.put("hide_users_most_liked", subscriptionConfig.hideUsersMostLiked)
                dict.put("hide_user_like_feed", subscriptionConfig.hideUserLikeFeed)
                dict.put("hide_super_follow", subscriptionConfig.hideSuperFollow)
                dict.put("hide_engagements", subscriptionConfig.hideEngagements)
                dict.put("hide_most_least_likers", subscriptionConfig.hideMostLeastLikers)
                dict.put("hide_non_followed_likes", subscriptionConfig.hideNonFollowedLikes)
                dict.put("hide_non_follower_likes", subscriptionConfig.hideNonFollowerLikes)
                dict.put("hide_like_and_comment_deleters", subscriptionConfig.hideLikeAndCommentDeleters)
                dict.put("hide_deleted_tagged_posts", subscriptionConfig.hideDeletedTaggedPosts)
                dict.put("hide_most_least_liked_posts", subscriptionConfig.hideMostLeastLikedPosts)
                dict.put("use_legacy_recent_story_viewers", subscriptionConfig.useLegacyRecentStoryViewers)
                dict.put("show_rating_ui_in_profile_viewers_list", subscriptionConfig.showRatingUiInProfileViewersList)
                dict.put("show_subscription_screen_on_first_session", subscriptionConfig.showSubscriptionScreenOnFirstSession)
                dict.put("show_subscription_screen_on_later_session", subscriptionConfig.showSubscriptionScreenOnLaterSession)
                dict.put("privacy_policy_url", subscriptionConfig.privacyPolicyUrl)
                dict.put("terms_of_service_url", subscriptionConfig.termsOfServiceUrl)
                dict.put("zendeskSettings", JSONObject(Gson().toJson(subscriptionConfig.zendeskSettings)))
                // Gson serializes the collection as a JSON array, so it is parsed with JSONArray
                // instead of JSONObject.
                dict.put("all_android_sub_ids", JSONArray(Gson().toJson(subscriptionConfig.allAndroidSubIds)))
                dict.put("adSettings", JSONObject(Gson().toJson(subscriptionConfig.adSettings)))
                dict.put("rating_settings", JSONObject(Gson().toJson(subscriptionConfig.ratingSettings)))
                // Unlike the other keys, referral_settings is written only when it is non-null.
                subscriptionConfig.referralSettings?.let { dict.put("referral_settings", JSONObject(Gson().toJson(it))) }
                dict.put("watch_anonymous_story_promo_mode_enabled", subscriptionConfig.watchAnonymousStoryPromoModeEnabled)
                dict.put("superfollow_subscription_info_promo_mode", subscriptionConfig.superfollowSubscriptionInfoPromoMode)

                // The whole dictionary is passed as a string and replaces the previous model.
                val privacySettings = PrivacySettings(dict.toString())
                SubscriptionDataManager.subscriptionStatusModel = privacySettings

                var actionRequiredConfig: BelteRexConfig? = null
                // Without a token, actionRequiredConfig stays null and result.data becomes null.
                if (subscriptionConfig.actionRequiredToken != null) {
                    actionRequiredConfig = JsEngine
                            .getRequiredActionConfig(subscriptionConfig.actionRequiredToken!!)
                    AppSessionState.setActionRequiredConfig(actionRequiredConfig)
                    val s = "actionRequiredConfig" + Gson().toJson(actionRequiredConfig)
                }
                // data and success are set before the handler is called, so the handler sees both.
                result.data = actionRequiredConfig

                result.success = true
                callExecutionCompletionHandlerIfNotNilElseEnd()
            } else if(attemptCounter >= 4){
                callExecutionCompletionHandlerIfNotNilElseRetry()
            } else {
                attemptCounter++
                Thread.sleep((2.0 * attemptCounter).toLong() * 1000)
                // Each retry calls sessionStart again, and that call gets its own result check
                // below.
                startEngineSession()
            }
        }

        // This checks the value returned by sessionStart, not what the callback received.
        if (sessionResult != JSBridgeResult.success) {
            throw IllegalStateException("JSEngineStartSessionTask failed")
        }
    }
}
