/*
 * Runs as a Runnable that removes the login activity's triangle layout, and GONE also gives up the
 * space it took in the layout.
 */
package app.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.followco.R
import com.app.followco.activity.LoginActivity

/**
 * Hides the triangle constraint layout.
 */
class LoginTriangleHider(private val owner: LoginActivity.InstagramLoginCallback) : Runnable {

    override fun run() {
        val activity = owner.activity
        activity
                .findViewById<ConstraintLayout>(R.id.triangle_constraintlayout).visibility = View.GONE
    }
}
