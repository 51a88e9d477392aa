/*
 * Sets the color filter on the icon background of the first navigation tab, provided the main
 * activity is not destroyed. The loop counts the TabLayout's direct children, and each pass works
 * on tab 0. The first pass tints that icon with accent_tint in SRC_IN mode, and each later pass
 * clears the filter again.
 */
package app.ui

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.app.followco.R
import com.app.followco.activity.MainActivity
import com.google.android.material.tabs.TabLayout

class TabIconResetTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        if (activity.isDestroyed) return
        val tabLayout = activity.findViewById<TabLayout>(R.id.tab_layout_navigation_bar)
        // With one child the icon ends tinted; with two or more children the last pass clears the
        // tint, so the final state depends on the child count.
        for (i in 0 until tabLayout.getChildCount()) {
            if (i == 0) {
                activity.findViewById<TabLayout>(R.id.tab_layout_navigation_bar).getTabAt(0)?.customView?.findViewById<ImageView>(
                    R.id.tab_icon
                )
                    ?.background?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.accent_tint),
                        PorterDuff.Mode.SRC_IN
                    )
            } else {
                activity.findViewById<TabLayout>(R.id.tab_layout_navigation_bar).getTabAt(0)?.customView?.findViewById<ImageView>(
                    R.id.tab_icon
                )
                    ?.background?.setColorFilter(null)
            }
        }
    }
}
