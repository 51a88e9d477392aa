/*
 * Runnable that, when run, calls the login activity's showProgress and then shows the progress
 * layout, reaching the activity through the login callback.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import com.app.followco.R
import com.app.followco.activity.LoginActivity

class ShowProgressTask(private val loginCallback: LoginActivity.InstagramLoginCallback) : Runnable {
    override fun run() {
        loginCallback.activity.showProgress()
        val linearLayoutProgress = loginCallback.activity.findViewById<LinearLayout>(R.id.linearLayoutProgress)
        linearLayoutProgress.visibility = View.VISIBLE
    }
}
