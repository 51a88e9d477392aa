/*
 * A dialog click listener whose onClick does nothing for any button.
 */
package app.ui

import android.content.DialogInterface

object NoOpDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
