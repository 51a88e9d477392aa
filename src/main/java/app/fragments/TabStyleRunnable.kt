/*
 * Styles the tab names of a story tab fragment's TabLayout on the UI thread, with the first tab
 * bold italic and the rest normal.
 */
package app.fragments

import com.app.followco.fragment.UserStoryTabFragment as StoryTabFragment
import android.app.Activity
import android.view.View
import android.view.ViewGroup

import app.util.Utilities

import com.app.followco.R
import com.google.android.material.tabs.TabLayout

class TabStyleRunnable(val activity: Activity, val fragment: StoryTabFragment) : Runnable {

    override fun run() {
        // The destroyed check runs before posting and again inside the block, because the activity
        // or the fragment view may be gone by the time it runs.
        if (!activity.isDestroyed) {
            activity.runOnUiThread {
                if (activity.isDestroyed || fragment.view == null) return@runOnUiThread
                // The TabLayout's first child holds one view per tab, so its child count is the
                // tab count.
                val vg: ViewGroup = (fragment.requireView().findViewById<View>(R.id.tab_layout_stories) as TabLayout).getChildAt(0) as ViewGroup
                val tabsCount: Int = vg.childCount

                // With three tabs, index 0 gets bold_italic and indices 1 and 2 get normal.
                for (j in 0 until tabsCount) {
                    if (j == 0) {
                        Utilities.applyTabStyleAt(activity, fragment.requireView().findViewById<View>(R.id.tab_layout_stories) as TabLayout?, (fragment.requireView().findViewById<View>(R.id.tab_layout_stories) as TabLayout).getTabAt(j), "bold_italic")
                    } else {
                        Utilities.applyTabStyleAt(activity, fragment.requireView().findViewById<View>(R.id.tab_layout_stories) as TabLayout?, (fragment.requireView().findViewById<View>(R.id.tab_layout_stories) as TabLayout).getTabAt(j), "normal")
                    }
                }
                Utilities.updateTabLayoutTextStyle(fragment.requireView().findViewById<View>(R.id.tab_layout_stories) as TabLayout?, (fragment.requireView().findViewById<View>(R.id.tab_layout_stories) as TabLayout).getTabAt(0), "bold_italic")
            }
        }
    }

}
