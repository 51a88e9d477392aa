/*
 * Clickable span on the welcome screen's terms text that opens the privacy policy in
 * GenericWebViewActivity. It draws without an underline, gray while the terms TextView is pressed
 * and white otherwise.
 */
package app.ui

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.bootstrap.AppSessionState
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.GenericWebViewActivity
import com.app.followco.activity.WelcomeActivity

class PrivacyPolicySpan(private val activity: WelcomeActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        val i = Intent(activity, GenericWebViewActivity::class.java)
        // Requires AppSessionState.subscriptionConfig to be loaded; the !! throws if it is still
        // null when the link is tapped.
        i.putExtra("url", AppSessionState.subscriptionConfig!!.privacyPolicyUrl)
        i.putExtra("subtitle", Utilities.capitalizeEachWord(activity.getString(R.string.privacy_policy)))
        activity.startActivity(i)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        val textView: TextView = activity.findViewById(R.id.text_view_terms)
        if (textView.isPressed) {
            ds.color = Color.GRAY
        } else {
            ds.color = Color.WHITE
        }
        // The redraw request lets the pressed or unpressed color show up.
        activity.findViewById<TextView>(R.id.text_view_terms).invalidate()
    }
}
