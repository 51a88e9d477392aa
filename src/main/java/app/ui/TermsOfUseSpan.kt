/*
 * Clickable span on the welcome screen's terms text that opens the terms of service in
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

class TermsOfUseSpan(private val activity: WelcomeActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        val i = Intent(activity, GenericWebViewActivity::class.java)
        // Requires AppSessionState.subscriptionConfig to be loaded; the !! throws if it is still
        // null when the link is tapped.
        i.putExtra("url", AppSessionState.subscriptionConfig!!.termsOfServiceUrl)
        i.putExtra("subtitle", Utilities.capitalizeEachWord(activity.getString(R.string.terms_of_use)))
        activity.startActivity(i)
        // Redraws the clicked widget so updateDrawState picks the color again from the current
        // pressed state.
        widget.invalidate()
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
        activity.findViewById<TextView>(R.id.text_view_terms).invalidate()
    }
}
