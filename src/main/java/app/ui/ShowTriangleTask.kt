/*
 * Runnable that, when run, makes the login screen's triangle constraint layout visible, reaching
 * the activity through the login callback it holds.
 */
package app.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.followco.R
import com.app.followco.activity.LoginActivity

class ShowTriangleTask(private val loginCallback: LoginActivity.InstagramLoginCallback) : Runnable {
    override fun run() {
        val triangleConstraintlayout = loginCallback.activity.findViewById<ConstraintLayout>(R.id.triangle_constraintlayout)
        triangleConstraintlayout.visibility = View.VISIBLE
    }
}
