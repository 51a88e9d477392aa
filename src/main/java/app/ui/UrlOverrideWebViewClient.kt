/*
 * Loads http and https links in the same WebView and reports them handled; other schemes return
 * false, so the WebView handles them itself.
 */
package app.ui

import android.webkit.WebView
import android.widget.ProgressBar
import com.app.followco.activity.GenericWebViewActivity

class UrlOverrideWebViewClient(private val activity: GenericWebViewActivity, progressBar: ProgressBar) : GenericWebViewActivity.ProgressWebViewClient(
    progressBar
) {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url)
            return true
        }
        return false
    }
}
