/*
 * Dialog listener that completes the pending native update, whichever button is pressed.
 */
package app.bootstrap

import android.content.DialogInterface

object DialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        NativeUpdateManager.completeUpdateNow()
    }
}
