package app.ui

import com.app.followco.R
import com.app.followco.util.InstagramWebView

/**
 * Must be called on the main thread, because WebView loading is tied to the UI thread.
 */
class LoadInstagramUrlCoroutine(private val owner: ProfileHolder) {
    fun loadUrl() {
        val mWebView = owner.activity.findViewById<InstagramWebView>(R.id.myWebView)
        mWebView.loadUrl(owner.url)

    }
}
