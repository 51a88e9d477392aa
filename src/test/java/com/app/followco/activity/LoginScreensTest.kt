package com.app.followco.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.bootstrap.AppSessionState
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionState
import app.bootstrap.UpdateTrigger
import app.jsbridge.JSEngine
import backend.LocalServer
import com.app.followco.InstafracApplication
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.activity.Launch.nextStarted
import com.app.followco.activity.Launch.open
import com.app.followco.util.InstagramWebView
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    private val app get() = InstafracApplication.getInstance()

    @Before
    fun start() {
        // The application's startup chain ends before the device is set up and any screen opens.
        awaitChain()
        Launch.device()
    }

    /** The app's queued work ends with the test, as it would with the app's process. */
    @After
    fun drain() = awaitChain()

    /** Where the splash screen routes to. */
    private fun splashRoute(intent: Intent = Intent()): Intent {
        // setup() runs the splash through resume. Its route is the activity it starts, taken from
        // the shadow.
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        return nextStarted()!!
    }

    /**
     * The extra carries the session's last response as JSON, as the splash hands it on.
     */
    private fun login(): LoginActivity = open(Intent(app, LoginActivity::class.java)
        .putExtra("initialBelteRexConfig", Gson().toJson(AppSessionState.getLastResponse()))) as LoginActivity

    @Test
    fun splashRoutesByTheSessionsActionAndClosesWithoutANetwork() {
        val welcome = splashRoute()
        assertEquals(WelcomeActivity::class.java.name, welcome.component!!.className)
        assertTrue(welcome.hasExtra("initialBelteRexConfig"))

        // With the session_expired action, the splash routes straight to the login.
        AppSessionState.setActionRequiredConfig(JSEngine.getRequiredActionConfig("session_expired"))
        assertEquals(LoginActivity::class.java.name, splashRoute().component!!.className)

        AppSessionState.setActionRequiredConfig(null)
        assertEquals(MainActivity::class.java.name, splashRoute().component!!.className)

        // With no active network, the splash shows a toast and finishes without routing.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        // The wait of 1 s shows that no activity was started.
        assertNull(nextStarted(1_000))
    }

    @Test
    fun welcomesTermsAndPrivacyLinksOpenTheSessionsPagesInTheWebViewer() {
        val welcome = open(splashRoute())
        val terms = welcome.findViewById<TextView>(R.id.text_view_terms)
        // Spans are sorted by their place in the text, so the first pairs with the terms URL and
        // the second with the privacy URL.
        val links = (terms.text as Spanned).let { text -> text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) } }
        val session = AppSessionState.subscriptionConfig!!
        for ((link, url) in links.zip(listOf(session.termsOfServiceUrl, session.privacyPolicyUrl))) {
            link.onClick(terms)
            val viewer = open(nextStarted()!!)
            assertEquals(url, shadowOf(viewer.findViewById<WebView>(R.id.generic_web_view)).lastLoadedUrl)
            assertTrue((viewer.findViewById<TextView>(R.id.toolbar_subtitle).text as String) in listOf("Terms Of Use", "Privacy Policy"))
            // The linked page is served by the server, not only loaded by the viewer.
            assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        }
        // zip stops at the shorter list, so the span count is checked on its own.
        assertEquals(2, links.size)
    }

    @Test
    fun theSessionTheLoginPagePostsIsKeptAndTheFinishedLoginOpensMain() {
        val login = login()
        val webView = login.findViewById<WebView>(R.id.myWebView)
        // Only runs the looper for 500 ms so the view loads its first page; the intent it returns
        // is not used.
        nextStarted(500)
        assertEquals(AppSessionState.getLastResponse()!!.webConfig!!.initialURL, shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface(InstagramWebView.MESSAGE_HANDLER) as InstagramWebView.MessageHandler
        bridge.postMessage("""{"session": ${Screens.session()}}""")
        // A value that is not null tells a callback that never ran apart from one that gave a null
        // token.
        var token: String? = "not answered"
        JSEngine.sessionStart { config, _ -> token = config?.actionRequiredToken }
        assertNull(token)

        // The bundle ends the web login through the host bridge the view attached.
        JSEngine.jsContext.evaluateScript("webViewHost('finish', null)", null, 1)
        val main = nextStarted(MainActivity::class.java)
        assertTrue(main.getBooleanExtra("isComingFromLogin", false))
        assertTrue(login.isFinishing)
        // The finished login clears the session's last response.
        assertNull(AppSessionState.getLastResponse())
    }

    @Test
    fun theLoginViewAsksTheBundleBeforeLeavingItsServer() {
        val webView = login().findViewById<WebView>(R.id.myWebView)
        val client = shadowOf(webView).webViewClient
        val server = LocalServer.start()

        // A URL off the server is taken over by the view. After the bundle answers, the view loads
        // the login page instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/"))
        nextStarted(300)
        assertEquals("$server/accounts/login/", shadowOf(webView).lastLoadedUrl)
        // A URL on the server is taken over as well, and then loaded as asked.
        assertTrue(client.shouldOverrideUrlLoading(webView, "$server/accounts/login/two_factor/"))
        nextStarted(300)
        assertEquals("$server/accounts/login/two_factor/", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun anExpiredInstagramSessionInMainOpensTheLoginEachTime() {
        val expired = """{"session": {"authenticated": true, "user_id": "1", "sessionid": "expired"}}"""
        JSEngine.gotWebViewBridgeMessage(InstagramWebView.MESSAGE_HANDLER, expired, null)
        AppSessionState.setActionRequiredConfig(null)
        open(splashRoute())
        // The second round makes sure the main screen opens the login again after a first login
        // has ended.
        repeat(2) { time ->
            if (time == 1) {
                // The session expires again: Main's next update asks for the login once more.
                JSEngine.gotWebViewBridgeMessage(InstagramWebView.MESSAGE_HANDLER, expired, null)
                DataManager.update(SubscriptionState().apply { status = UpdateTrigger.userInitiated })
            }
            val welcome = nextStarted(WelcomeActivity::class.java)
            assertTrue(welcome.hasExtra("belteRexConfig"))
            open(welcome).findViewById<View>(R.id.button_log_in_with_instagram).performClick()
            val intent = nextStarted(LoginActivity::class.java)
            assertTrue(intent.hasExtra("belteRexConfig"))
            // The login from the main screen gets belteRexConfig only, not the initial config the
            // splash passes.
            assertFalse(intent.hasExtra("initialBelteRexConfig"))
            // The login page posts a valid session; the bundle keeps it and ends the login.
            val login = open(intent)
            (shadowOf(login.findViewById<WebView>(R.id.myWebView)).getJavascriptInterface(InstagramWebView.MESSAGE_HANDLER) as InstagramWebView.MessageHandler)
                .postMessage("""{"session": ${Screens.session()}}""")
            await { login.isFinishing }
            println("session expired ${time + 1}: Main opened the login, which ended")
        }
    }

    @Test
    fun logoutInSettingsRestartsTheAppAtTheWelcomeScreen() {
        JSEngine.gotWebViewBridgeMessage(InstagramWebView.MESSAGE_HANDLER, """{"session": ${Screens.session()}}""", null)
        val settings = open(Intent(app, SettingsActivity::class.java))
        settings.findViewById<View>(R.id.constraint_layout_logout).performClick()

        // Other activities started on the way are passed over until the splash starts again.
        val restart = nextStarted(SplashActivity::class.java)
        assertTrue(restart.getBooleanExtra("isComingFromLogout", false))
        assertTrue(settings.isFinishing)
        val welcome = splashRoute(restart)
        assertEquals(WelcomeActivity::class.java.name, welcome.component!!.className)
        assertTrue(welcome.getBooleanExtra("isComingFromLogout", false))
    }
}
