/*
 * Hides the login screen's progress layout by setting it to GONE; the non-null assertion throws if
 * the layout has no linearLayoutProgress view.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import com.app.followco.R
import com.app.followco.activity.LoginActivity

class LoginHideProgressRunnable(private val outer: LoginActivity.InstagramLoginCallback) : Runnable {
    override fun run() {
        outer.activity.TAG
        val progress = outer.activity.findViewById<LinearLayout>(R.id.linearLayoutProgress)
        progress!!.visibility = View.GONE
    }
}
