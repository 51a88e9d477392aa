package app.ui

import android.content.Intent
import app.bootstrap.AppSessionState
import app.bootstrap.EmptyMarker
import com.app.followco.activity.LoginActivity
import com.app.followco.activity.MainActivity
import org.greenrobot.eventbus.EventBus

/**
 * Completes login: opens the main screen when needed, clears the login flag and closes the login
 * screen.
 */
class LoginFinishRunnable(private val outer: LoginActivity.InstagramLoginCallback) : Runnable {
    override fun run() {
        outer.activity.TAG
        // Only in this mode is the action config cleared and the main screen opened; otherwise the
        // login screen just closes.
        if (outer.activity.isInitialBelteRexConfigUsing) {
            AppSessionState.instance.setActionRequiredConfig(null)
            val intent = Intent(outer.activity, MainActivity::class.java)
            intent.putExtra("isComingFromLogin", true)
            outer.activity.startActivity(intent)
        }
        // Cleared before finish so a new login can start from any screen, and the main screen opens the next one.
        AppSessionState.instance.setLoginInProgress(false)
        AppSessionState.instance.setAppVisible(false)
        outer.activity.finish()
        EventBus.getDefault().post(EmptyMarker())
    }
}
