/*
 * Runs as a Runnable from the login callback: the loading indicator is cleared before the dialog
 * opens. The supplied callback runs only when the user confirms, and choosing no just closes the
 * dialog.
 */
package app.ui

import androidx.appcompat.app.AlertDialog
import com.app.followco.R
import com.app.followco.activity.LoginActivity

/**
 * Hides loading and shows a confirmation dialog; the positive button invokes the callback.
 */
class ConfirmDialogRunnable(private val owner: LoginActivity.InstagramLoginCallback, private val callback: () -> Unit)
    : Runnable {

    override fun run() {
        owner.activity.hideLoading()

        val builder = AlertDialog.Builder(owner.activity).also {
            it.setTitle(owner.activity.getString(R.string.login_confirm_title))
            it.setMessage(owner.activity.getString(R.string.login_confirm_message))
            it.setPositiveButton(android.R.string.yes) { dialog, i ->
                callback()
            }
            it.setNegativeButton(android.R.string.no, null)
        }

        builder.create().show()
    }
}
