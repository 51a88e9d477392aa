/*
 * Keeps the subscription options screen's current page and its analytics inner-page value in step
 * with the pager. Only page selection is handled; scroll events are ignored.
 */
package app.ui

import androidx.viewpager.widget.ViewPager
import app.bootstrap.AnalyticsManager
import com.app.followco.activity.SubscriptionNewOptionsActivity

class SubscriptionPageListener3(val activity: SubscriptionNewOptionsActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        activity.page = position
        // The pager position is reduced modulo the adapter's real page count, so positions past
        // that count wrap back onto the feature list.
        val i = activity.page % (activity.adapter?.getRealCount() ?: 0)
        // In promo mode the second feature page is missing, so each non-zero index is raised by
        // one to reach the same source. For example, with a real count of 9 and position 10, i is
        // 1, becomes 2, and maps to MY_STORIES. Index 0 is never shifted, and anything above 9
        // gives UNKNOWN.
        activity.innerPageEnum = when (i + if (activity.watchAnonymousStoryPromoModeEnabled && i != 0) 1 else 0) {
            0 -> AnalyticsManager.SubscriptionInnerPageSource.BLOCKERS_AND_PROFILE_VIEWERS
            1 -> AnalyticsManager.SubscriptionInnerPageSource.ANONYMOUS_STORYWATCH
            2 -> AnalyticsManager.SubscriptionInnerPageSource.MY_STORIES
            3 -> AnalyticsManager.SubscriptionInnerPageSource.STORY_VIEWERS
            4 -> AnalyticsManager.SubscriptionInnerPageSource.MY_STORY_DETAIL_VIEWERS
            5 -> AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_MY_STORIES
            6 -> AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_LIST
            7 -> AnalyticsManager.SubscriptionInnerPageSource.AD_FREE
            8 -> AnalyticsManager.SubscriptionInnerPageSource.ENGAGEMENT
            9 -> AnalyticsManager.SubscriptionInnerPageSource.SUPER_FOLLOW
            else -> AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN
        }.value

        val message = "position:" + position
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
