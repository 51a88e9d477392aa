package com.app.followco.util

import android.app.Activity
import android.content.DialogInterface

/** The button of a dialog after which the app cannot go on: it closes the app's screens. */
class ExitDialogClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finishAffinity()
    }
}
