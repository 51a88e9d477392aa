/*
 * Loads the given URL, which may be null, into the InstagramWebView found by ID on the login
 * screen.
 */
package app.ui

import com.app.followco.R
import com.app.followco.activity.LoginActivity
import com.app.followco.util.InstagramWebView

class LoadInstagramUrlCoroutine(private val activity: LoginActivity, private val url: String?) {
    fun loadUrl() {
        val mWebView = activity.findViewById<InstagramWebView>(R.id.myWebView)
        mWebView.loadUrl(url)

    }
}
