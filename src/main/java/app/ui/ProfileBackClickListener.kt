/*
 * Click listener that hides the tutorial on the profile activity it was given, whatever view is
 * clicked.
 */
package app.ui

import android.view.View
import com.app.followco.activity.UserSelfProfileActivity

class ProfileBackClickListener(val activity: UserSelfProfileActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.hideTutorial()
    }
}
