/*
 * Handles selection of a bottom navigation tab on the main activity. It records the selected
 * position, tints the selected tab's icon and clears the others, and shows the gold package banner
 * only on tab 2 for users without an active subscription. It also sets whether pull-to-refresh is
 * enabled, taken from the profile or story viewers fragment. The selection is then passed to
 * AlmostInterstitialManager, while reselect and unselect events do nothing.
 */
package app.ui

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.bootstrap.AlmostInterstitialManager
import app.bootstrap.SubscriptionDataManager
import com.app.followco.R
import com.app.followco.activity.MainActivity
import com.google.android.material.tabs.TabLayout

class TabSelectionListener(private val activity: MainActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // After destroy nothing runs, including the interstitial handling at the end.
        if (activity.isDestroyed) return
        tab?.let {
            activity.selectedFragmentPosition = tab.position
            // Walks every tab, so exactly one icon ends tinted and any earlier tint is cleared.
            for (i in 0 until activity.findViewById<TabLayout>(R.id.tab_layout_navigation_bar).getTabCount()) {
                if (i == tab.position) {
                    activity.findViewById<TabLayout>(R.id.tab_layout_navigation_bar).getTabAt(i)?.customView?.findViewById<ImageView>(
                        R.id.tab_icon
                    )
                        ?.background?.setColorFilter(
                            ContextCompat.getColor(activity, R.color.accent_tint),
                            PorterDuff.Mode.SRC_IN
                        )
                } else {
                    activity.findViewById<TabLayout>(R.id.tab_layout_navigation_bar).getTabAt(i)?.customView?.findViewById<ImageView>(
                        R.id.tab_icon
                    )
                        ?.background?.setColorFilter(null)
                }
            }
        }

        // On tab 2, active == true hides the banner, while a false active flag or a null model or
        // status shows it.
        if (tab != null && tab.position == 2) {
            when {
                (SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus?.active == true ||
                        SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus?.active == true)
                -> activity.findViewById<LinearLayout>(R.id.linear_layout_gold_package).setVisibility(
                    View.GONE)
                else -> activity.findViewById<LinearLayout>(R.id.linear_layout_gold_package).setVisibility(
                    View.VISIBLE)
            }
        } else {
            activity.findViewById<LinearLayout>(R.id.linear_layout_gold_package).setVisibility(
                View.GONE)
        }
        // Only the profile and story viewers tabs change the swipe layout's enabled state. The
        // matching fragment must exist, since a null fragment makes the !! throw.
        if (tab?.position == activity.USER_PROFILE_TAB_INDEX)
            activity.findViewById<ViewGroup>(R.id.swipe_refresh_layout)
                .isEnabled = activity.userProfileTabFragment?.isSwipeEnabled!!
        else if (tab?.position == activity.STORY_VIEWERS_TAB_INDEX)
            activity.findViewById<ViewGroup>(R.id.swipe_refresh_layout)
                .isEnabled = activity.userStoryTabFragment?.isSwipeEnabled!!
        // Called for each selection that passes the destroyed check, even when tab is null.
        AlmostInterstitialManager.handleTabClickEvent(tab, activity)
    }
}
