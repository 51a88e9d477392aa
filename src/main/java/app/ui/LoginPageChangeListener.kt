/*
 * Records the pager's newly selected position in the login activity's page field; scroll and
 * scroll-state callbacks do nothing.
 */
package app.ui

import androidx.viewpager.widget.ViewPager
import com.app.followco.activity.LoginActivity

class LoginPageChangeListener(private val activity: LoginActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        activity.page = position;
        "position:${position}"
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
