/*
 * Pauses the activity's delayed runnable while the screen is touched and reposts it after the
 * activity's delay on release or cancel.
 */
package app.ui

import android.view.MotionEvent
import android.view.View
import com.app.followco.activity.LoginActivity

class LoginTouchListener(private val activity: LoginActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> activity.handler?.removeCallbacks(activity.runnable)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> activity.handler?.postDelayed(
                activity.runnable,
                activity.delay.toLong()
            )
        }
        // Returns false so the view still handles the touch itself.
        return false
    }
}
