/*
 * Dialog button handler that starts SettingsActivity from the main activity with an explicit
 * intent, whichever button was pressed, and does not use the dialog argument.
 */
package app.ui

import android.content.DialogInterface
import android.content.Intent
import com.app.followco.activity.MainActivity
import com.app.followco.activity.SettingsActivity

class SettingsOpenListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(
            Intent(
                activity,
                SettingsActivity::class.java
            )
        )
    }
}
