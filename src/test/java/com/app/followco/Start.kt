package com.app.followco

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.followco.activity.LoginActivity
import com.app.followco.activity.MainActivity
import com.app.followco.activity.WelcomeActivity
import com.app.followco.util.InstagramWebView
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import app.auth.API
import app.beltalia.BeltaLiaQueue
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import app.bootstrap.ProdSettingsLoader
import app.bootstrap.RemoteSettingsManager
import app.bootstrap.SubscriptionDataManager
import app.jsbridge.JSEngine
import androidx.work.WorkManager
import backend.CommonFunctions
import backend.LocalServer
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The start, with Robolectric as the host: `mvn -q test -Dtest=Start`. Starts the stand-in server, lets Robolectric
 * create the application from the manifest (InstafracApplication, whose onCreate queues the startup chain), waits
 * for the chain and prints each step's outcome. With -Dstubs.bundle.md5=<md5> the backend names another md5 than
 * the bundle's: the run stops at the download. Then it launches the manifest's launcher activity and follows each
 * activity the app starts, printing what each screen shows and writing its picture to target/screens/. The host's
 * parts: a tap on the welcome screen's login button, and at the login page what the page's script does: it signs
 * in at the Instagram stand-in and posts the answer to the bridge the app registered on the login web view.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        // The server starts before the main looper is first run below.
        println("stand-in server: ${LocalServer.start()}")
        val app = InstafracApplication.getInstance()
        val chainEnded = AtomicBoolean(false)
        // A block queued behind the chain runs only after every task queued before it, so
        // chainEnded marks the end of the startup chain.
        BeltaLiaQueue.enqueue { chainEnded.set(true) }
        val analytics = FirebaseAnalytics.getInstance(app)
        // Bounds the whole wait to 120 s, so a chain that never ends still lets the report print.
        val deadline = System.currentTimeMillis() + 120_000
        // A bundle_update error event marks a failed download, where the run stops, so the loop
        // need not wait out the deadline.
        fun downloadFailed() = analytics.events.any { it.first == "inapp_error" && it.second?.getString("type") == "bundle_update" }
        while (!chainEnded.get() && !downloadFailed() && System.currentTimeMillis() < deadline) {
            // idle() runs only the messages already due. The sleep gives background threads time
            // to post their results.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        println("sign-in: " + if (API.isUserLoggedIn()) "signed in as ${API.getUID()}" else "not signed in")
        val settings = RemoteSettingsManager.lastFetchedSettings
        println("settings: " + (settings?.let { "bundle ${it.url}, version ${it.version}, md5 ${it.md5}" } ?: "not fetched"))
        val bundle = File(app.filesDir, ProdSettingsLoader.settingsFileName)
        if (bundle.isFile) {
            // %032x pads to 32 hex digits. BigInteger drops leading zero bytes, so a digest
            // starting with 0x0a would otherwise print as 31 digits and never match the settings'
            // md5.
            val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(bundle.readBytes())))
            println("bundle: stored ${bundle.length()} bytes, md5 $md5 (${if (md5 == settings?.md5) "matches" else "does not match"}), " +
                "version ${AppPreferences.getStoredJSEngineVersion()}")
        } else {
            val failure = analytics.events.lastOrNull { it.first == "inapp_error" }?.second
            println("bundle: not stored" + (failure?.let { " (${it.getString("type")}: ${it.getString("desc")})" } ?: ""))
        }
        // Without the chain's end, the engine, work and session below were never set up.
        if (!chainEnded.get()) {
            println("the startup chain stopped at the bundle download")
            return
        }
        println("engine: started, bundle entry points " + if (JSEngine.jsContext.hasProperty("engineStart")) "defined" else "missing")
        // get() blocks until WorkManager answers.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("bg_one").get()
        println("services: periodic work bg_one ${work.map { it.state }}, push token " +
            if (CommonFunctions.pushTokens.containsKey(API.getUID())) "uploaded" else "not uploaded")
        val session = AppSessionState.subscriptionConfig
        println("session: " + (session?.let {
            "subscription active ${it.subscriptionStatus.active}, privacy ${it.privacyPolicyUrl}, terms ${it.termsOfServiceUrl}, " +
                "sub ids ${it.allAndroidSubIds}, zendesk active ${it.zendeskSettings.active}, rating page count ${it.ratingSettings.pageCount}, " +
                "action required ${it.actionRequiredToken}"
        } ?: "not started"))
        println("profile viewers hidden: ${SubscriptionDataManager.hideProfileViewers}")
        AppSessionState.getLastResponse()?.let {
            println("action: take ${it.shouldTakeAction}, pre-login page ${it.uiConfig?.showPreLoginPage}, login at ${it.webConfig?.initialURL}")
        }
        screens(app)
    }

    /** Launches the launcher activity and follows the activities the app starts, doing the host's part on each. */
    private fun screens(app: InstafracApplication) {
        // The host's device has Google Play services, which the main screen checks for.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        // As the system does for an app, the manifest's content providers are created (Picasso's gives it its context).
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            // Class.forName gives Class<*>; setupContentProvider needs Class<ContentProvider>.
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        // This is the manifest's launcher activity, or null when there is none. In that case no
        // screen is shown.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 0
        // Eight steps bound the walk, so an app that keeps starting activities still ends the run.
        while (intent != null && step < 8) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // The start is awaited before updated() runs, so an activity the main screen opens at
            // once is caught first.
            val started = nextStarted(if (activity is MainActivity) 30_000 else 5_000)
            // The picture and texts are taken after the refresh, so they show the filled screen.
            if (activity is MainActivity) updated(activity)
            show(++step, activity)
            // An activity the app started on its own wins over the host's action for that screen.
            intent = started ?: when (activity) {
                is WelcomeActivity -> {
                    println("host: taps the login button")
                    activity.findViewById<View>(R.id.button_log_in_with_instagram).performClick()
                    nextStarted(5_000)
                }
                is LoginActivity -> {
                    // Null when the activity registered no object under MESSAGE_HANDLER; then
                    // nothing is posted, and the wait below most likely ends with null.
                    val bridge = shadowOf(activity.findViewById<WebView>(R.id.myWebView))
                        .getJavascriptInterface(InstagramWebView.MESSAGE_HANDLER) as InstagramWebView.MessageHandler?
                    println("host: the login page signs in and posts the session to the app's bridge " +
                        if (bridge != null) "\"${InstagramWebView.MESSAGE_HANDLER}\"" else "(none registered)")
                    // The sign-in answer goes inside a "session" field. Its URL is resolved
                    // against the page the view last loaded, so it reaches the same server.
                    bridge?.postMessage("""{"session": ${signIn(shadowOf(activity.findViewById<WebView>(R.id.myWebView)).lastLoadedUrl)}}""")
                    nextStarted(10_000)
                }
                else -> null
            }
            println(if (intent != null) "app: starts ${intent.component!!.shortClassName}" else "app: starts no other screen")
        }
    }

    /** Runs the main screen's clock until its refresh, the session's first update, has ended and filled the screen. */
    private fun updated(main: MainActivity) {
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val deadline = System.currentTimeMillis() + 30_000
        do {
            // idleFor advances the looper clock by 300 ms, so delayed messages run too; idle()
            // alone runs only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(20)
        } while (refresh.isRefreshing && System.currentTimeMillis() < deadline)
    }

    /** The login page's form: signs in at the Instagram stand-in on the page's server; gives its answer. */
    private fun signIn(pageUrl: String): String {
        val connection = URL(URL(pageUrl), "/accounts/login/ajax/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("username=sam.rivera&password=secret".toByteArray()) }
        // HttpURLConnection throws on reading the body of a status of 400 or more, so a refused
        // sign-in ends the run.
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }

    /** Runs the main looper until the app starts an activity, or [millis] pass. */
    private fun nextStarted(millis: Long): Intent? {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the intent off the shadow's list, so each start is seen
            // once.
            shadowOf(InstafracApplication.getInstance()).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Prints the screen's visible texts and writes its picture to target/screens/. */
    private fun show(step: Int, activity: Activity) {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        fun walk(view: View) {
            // isShown is false when the view or any ancestor is not visible, so hidden texts and
            // whole hidden subtrees are skipped.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString().replace("\n", " / "))
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        val file = File("target/screens/$step-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        // createBitmap throws for a width or height of 0, which a decor view that was never laid
        // out has.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $step: ${activity.javaClass.simpleName} (picture $file)")
        texts.forEach { println("  | $it") }
    }
}
