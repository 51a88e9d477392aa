/*
 * Pager listener for the subscription offer screen that reacts only to page selection. It stores
 * the raw page index on the activity and folds it into the wrapped adapter's real page count. It
 * shifts the result when the interstitial flag is set, maps it to an analytics inner-page source
 * and stores that source's value on the activity.
 */
package app.ui

import androidx.viewpager.widget.ViewPager
import app.bootstrap.AnalyticsManager
import com.app.followco.activity.SubscriptionSingleOfferActivity

class SubscriptionPageListener(private val activity: SubscriptionSingleOfferActivity) : ViewPager.OnPageChangeListener {
    /**
     * Required by the interface; scroll progress is ignored.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        this@SubscriptionPageListener.activity.page = position
        // Example: with a real count of 9, raw page 20 gives 20 % 9 = 2.
        val realPosition = this@SubscriptionPageListener.activity.page % (this@SubscriptionPageListener.activity.wrappedAdapter?.getRealCount() ?: 0)
        // When canShowInterstitialAdOnViewDidLoad is true, every index except 0 moves up one slot.
        // For example, 2 becomes 3 (STORY_VIEWERS), while 0 stays BLOCKERS_AND_PROFILE_VIEWERS.
        val adjustedPosition = realPosition + if (this@SubscriptionPageListener.activity.canShowInterstitialAdOnViewDidLoad && realPosition != 0) 1 else 0

        // Any adjusted index above 9 falls through to UNKNOWN.
        val innerPageEnum : AnalyticsManager.SubscriptionInnerPageSource = when (adjustedPosition) {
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
        }

        this@SubscriptionPageListener.activity.innerPageEnum = innerPageEnum.value

        SubscriptionSingleOfferActivity.logDebug("onPageSelected position: $position")
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
