/*
 * Defines numeric codes for the sources of subscription screens and logs in-app errors to Firebase
 * Analytics. Both error fields are cut to at most 100 characters before logging.
 */
package app.bootstrap

import android.os.Bundle
import app.auth.API
import kotlin.math.min

object AnalyticsManager {
    enum class SubscriptionPageSource(val value : Int) {
        UNKNOWN(0),
        BLOCKERS(1),
        PROFILE_VIEWERS(2),
        STORY_VIEWERS(3),
        MY_STORIES(4),
        ANONYMOUS_STORYWATCH(5),
        SUPER_FOLLOW(6),
        MY_STORY_DETAIL_VIEWERS(7),
        MAIN_SCREEN_TRY_FOR_FREE(8),
        OTHER_PROFILE_MY_STORIES(9),
        OTHER_PROFILE_LIST(10),
        NON_FOLLOWER_LIKES(11),
        LIKE_AND_COMMENT_DELETERS(12),
        DELETED_TAGGED_POSTS(13),
        SESSION(14),
        RECENT_STORY_VIEW_ANALYSIS(15);
        companion object {
            /**
             * Returns the entry whose code matches, or null for an unknown code; for example, 15
             * gives RECENT_STORY_VIEW_ANALYSIS and 16 gives null.
             */
            fun fromValue(value : Int) : SubscriptionPageSource? = values().find { it.value == value }
        }
    }

    enum class SubscriptionInnerPageSource(val value : Int) {
        UNKNOWN(0),
        BLOCKERS_AND_PROFILE_VIEWERS(1),
        ANONYMOUS_STORYWATCH(2),
        MY_STORIES(3),
        STORY_VIEWERS(4),
        MY_STORY_DETAIL_VIEWERS(5),
        OTHER_PROFILE_MY_STORIES(6),
        OTHER_PROFILE_LIST(7),
        AD_FREE(8),
        SUPER_FOLLOW(9),
        ENGAGEMENT(10);
        companion object {
            /**
             * Same lookup as above: 10 gives ENGAGEMENT, and any code without an entry gives null.
             */
            fun fromValue(value : Int) : SubscriptionInnerPageSource? = values().find { it.value == value }
        }
    }

    enum class SubscriptionScreenSource(val value : Int){
        UNKNOWN(0),
        MAIN_SINGLE(1),
        MAIN_TRIPLE(2),
        OFFER(3)

    }

    fun logError(type:String, description:String){
        val bundle = Bundle()
        bundle.putString("type", firebasifyStringParamValue(type))
        bundle.putString("desc", firebasifyStringParamValue(description))
        API.getInstance().mFirebaseAnalytics.logEvent("inapp_error", bundle)
    }

    /**
     * Keeps the first 100 characters. A 250-character string is cut to 100, while shorter or empty
     * strings pass through unchanged.
     */
    private fun firebasifyStringParamValue(source: String) :String{
        return source.substring(0, min(100, source.count()))
    }
}
