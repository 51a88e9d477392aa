/*
 * Shows one web page whose address arrives in the "url" intent extra, under a toolbar that takes
 * its title and optional subtitle from the same extras, and closes at once when no "url" key is
 * present. onCreate tints the status bar, sets up the WebView (JavaScript, wide viewport, overview
 * mode, multiple windows) and gives it a UrlOverrideWebViewClient that holds the screen's progress
 * bar. The nested ProgressWebViewClient shows a progress bar when it is built and hides it when a
 * page finishes.
 */
package com.app.followco.activity

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.EmptyWebChromeClient
import app.ui.FullScreenActivity
import app.ui.UrlOverrideWebViewClient
import com.app.followco.InstafracApplication
import com.app.followco.R

class GenericWebViewActivity : FullScreenActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_generic_web_view)

        // Clearing the translucent flag and asking the window to draw system bar backgrounds is
        // what lets the statusBarColor set below take effect.
        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)
        setContentView(R.layout.activity_generic_web_view)

        // All toolbar and web view setup depends on a "url" key in the extras; without it the
        // activity finishes without loading anything.
        if (intent != null && intent.extras != null && intent.extras!!.containsKey("url")) {

            // A missing "title" extra falls back to the app name.
            this.findViewById<TextView>(R.id.toolbar_title).text =
                intent.extras!!.getString("title", getString(R.string.app_name))
            // The subtitle view is changed only for a non-null, non-empty subtitle; otherwise it
            // keeps the visibility the layout gives it.
            if (intent.extras!!.getString("subtitle") != null && intent.extras!!.getString("subtitle")!!.isNotEmpty()) {
                findViewById<TextView>(R.id.toolbar_subtitle).text =
                    intent.extras!!.getString("subtitle")
                findViewById<TextView>(R.id.toolbar_subtitle).visibility = View.VISIBLE
            }

            findViewById<WebView>(R.id.generic_web_view).setLayerType(
                View.LAYER_TYPE_HARDWARE, null)

            // A scale of 1 percent, together with overview mode and a wide viewport below, lets
            // the page open zoomed out to fit its width.
            findViewById<WebView>(R.id.generic_web_view).setInitialScale(1)
            findViewById<WebView>(R.id.generic_web_view).settings.apply {
                javaScriptEnabled = true
                builtInZoomControls = true
                allowContentAccess = true
                setEnableSmoothTransition(true)
                setLoadsImagesAutomatically(true)
                loadWithOverviewMode = true
                // Zoom support is off, so the built-in zoom controls enabled above have no effect.
                setSupportZoom(false)
                useWideViewPort = true
            }
            findViewById<WebView>(R.id.generic_web_view).settings.setAppCacheEnabled(true)
            findViewById<WebView>(R.id.generic_web_view).settings.setSupportMultipleWindows(true)
            findViewById<WebView>(R.id.generic_web_view).webChromeClient =
                EmptyWebChromeClient()
            findViewById<WebView>(R.id.generic_web_view).webViewClient = UrlOverrideWebViewClient(
                this, findViewById<View>(R.id.progress_bar) as ProgressBar)
            findViewById<WebView>(R.id.generic_web_view).scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            findViewById<WebView>(R.id.generic_web_view).loadUrl(intent.extras!!.getString("url"))

        } else {
            finish()
        }
    }

    // Up to API 25, skip the override when the ui mode already matches the application's.
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION_CODES.N_MR1 >= Build.VERSION.SDK_INT && resources.configuration.uiMode == InstafracApplication.instance.applicationContext.getResources().configuration.uiMode) {
            return
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * The bar becomes visible when the client is constructed, not when a page starts, and
     * onPageStarted is not overridden, so after the first finished page it stays hidden for later
     * navigations.
     */
    open class ProgressWebViewClient(private val progressBar: ProgressBar) :
        WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            progressBar.visibility = View.GONE
        }

        init {
            progressBar.visibility = View.VISIBLE
        }
    }
}
