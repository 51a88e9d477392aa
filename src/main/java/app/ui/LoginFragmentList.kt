/*
 * Builds the fixed list of four onboarding pages for the login screen. Each page is a
 * LoginFeaturesFragment made from the activity, a zero-based index, and a title and description
 * read from string resources when the list is constructed.
 */
package app.ui

import androidx.fragment.app.Fragment
import app.fragments.LoginFeaturesFragment
import com.app.followco.R
import com.app.followco.activity.LoginActivity

/**
 * All four pages are added in init, so the list is complete as soon as it is created; it stays a
 * mutable ArrayList, so any later add or remove changes the page count.
 */
class LoginFragmentList(activity: LoginActivity) : java.util.ArrayList<Fragment>() {
    init {
        val pageTitle1: String = activity.getString(R.string.login_view_pager_first_title)
        val pageText1: String = activity.getString(R.string.login_view_pager_first_desc)
        // The index passed to each page matches its position in this list, from 0 to 3.
        add(
            LoginFeaturesFragment.newInstance(
                activity,
                0,
                pageTitle1,
                pageText1
            )
        )
        val pageTitle2: String = activity.getString(R.string.login_view_pager_second_title)
        val pageText2: String = activity.getString(R.string.login_view_pager_second_desc)
        add(
            LoginFeaturesFragment.newInstance(
                activity,
                1,
                pageTitle2,
                pageText2
            )
        )
        val pageTitle3: String = activity.getString(R.string.login_view_pager_third_title)
        val pageText3: String = activity.getString(R.string.login_view_pager_third_desc)
        add(
            LoginFeaturesFragment.newInstance(
                activity,
                2,
                pageTitle3,
                pageText3
            )
        )
        val pageTitle4: String = activity.getString(R.string.login_view_pager_forth_title)
        val pageText4: String = activity.getString(R.string.login_view_pager_forth_desc)
        add(
            LoginFeaturesFragment.newInstance(
                activity,
                3,
                pageTitle4,
                pageText4
            )
        )
    }
}
