package app.image.cache

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewTreeObserver

/**
 * Hands a dialog's clicks on to [delegate] and lets go of it once the dialog's window is detached, so that a
 * dismissed dialog does not keep its listener alive.
 */
class DetachableClickListener(private var delegate: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Once the window has detached, delegate is null and clicks are dropped.
        delegate?.onClick(dialog, which)
    }

    fun clearOnDetach(dialog: Dialog?) {
        // With a null dialog or window nothing is registered, and the delegate is kept.
        dialog?.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {}

            override fun onWindowDetached() {
                delegate = null
            }
        })
    }
}
