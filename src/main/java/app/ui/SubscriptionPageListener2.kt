package app.ui

import androidx.viewpager.widget.ViewPager
import app.bootstrap.AnalyticsManager
import com.app.followco.activity.SubscriptionActivity

class SubscriptionPageListener2(private val activity: SubscriptionActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

    }

    /**
     * Records the shown page and maps it to an analytics source stored on the activity.
     */
    override fun onPageSelected(page: Int) {

        activity.page = page

        // The page is reduced modulo the real page count, so a pager that wraps maps back to one
        // item. Example: page 12 with 10 items gives item 2. A zero count makes this modulo throw.
        val item = activity.page % (activity.wrappedAdapter?.getRealCount() ?: 0)
        // With the promo mode on (no anonymous story page), items after the first move up one, so item 2 counts as index
        // 3, STORY_VIEWERS. Item 0 stays BLOCKERS_AND_PROFILE_VIEWERS.
        val index = if (activity.watchAnonymousStoryPromoModeEnabled && item != 0) { // shift every page but the first by one
            item + 1
        } else {
            item
        }

        // Indexes must follow the page order; anything past 9 maps to UNKNOWN.
        val pageEnum: AnalyticsManager.SubscriptionInnerPageSource =  when(index) {
            0 ->  AnalyticsManager.SubscriptionInnerPageSource.BLOCKERS_AND_PROFILE_VIEWERS
            1 ->  AnalyticsManager.SubscriptionInnerPageSource.ANONYMOUS_STORYWATCH
            2 ->  AnalyticsManager.SubscriptionInnerPageSource.MY_STORIES
            3 ->  AnalyticsManager.SubscriptionInnerPageSource.STORY_VIEWERS
            4 ->  AnalyticsManager.SubscriptionInnerPageSource.MY_STORY_DETAIL_VIEWERS
            5 ->  AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_MY_STORIES
            6 ->  AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_LIST
            7 ->  AnalyticsManager.SubscriptionInnerPageSource.AD_FREE
            8 ->  AnalyticsManager.SubscriptionInnerPageSource.ENGAGEMENT
            9 ->  AnalyticsManager.SubscriptionInnerPageSource.SUPER_FOLLOW
            else ->  AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN
        }

        activity.innerPageEnum = pageEnum.value

        val logMessage = "position:$page"
    }

    override fun onPageScrollStateChanged(p0: Int) {

    }

}
