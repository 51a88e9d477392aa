package com.app.followco.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.InstagramDataModel
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionState
import app.bootstrap.UpdateTrigger
import app.jsbridge.JSEngine
import backend.Instagram
import backend.LocalServer
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.StartupChainTest.Companion.awaitChain
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

/** The host's part for the screens' tests: the app started and signed in to the Instagram stand-in, one update done. */
object Screens {
    fun signedIn() {
        // The account data is loaded afresh, so a change made by an earlier test's changeAccount
        // does not carry over.
        Instagram.load()
        awaitChain()
        Launch.device()
        // Signs in as the login page does: the stand-in's session, posted to the bundle.
        JSEngine.gotWebViewBridgeMessage("login", """{"session": ${session()}}""", null)
        val done = AtomicReference<Boolean>()
        DataManager.update(SubscriptionState().apply { status = UpdateTrigger.userInitiated }) { done.set(true) }
        // The callback can run off the test thread, so the AtomicReference carries its signal
        // back, and non-null marks the end.
        await { done.get() != null }
    }

    /** The login page's form: signs in at the Instagram stand-in; gives its answer, the session. */
    fun session(): String {
        val connection = URL(LocalServer.start() + "/accounts/login/ajax/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // These are sam.rivera's form-encoded credentials. The answer body is the session JSON,
        // which callers insert verbatim.
        connection.outputStream.use { it.write("username=sam.rivera&password=secret".toByteArray()) }
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get()

    fun remote(id: String): InstagramDataModel {
        val model = AtomicReference<InstagramDataModel>()
        // One id goes in, so single() holds; the third element of the result is the model.
        DataManager.remoteFetch(listOf(id)) { result -> model.set(result.single().third) }
        await { model.get() != null }
        return model.get()
    }

    /** Waits for done with the clock running, for work that background loopers post with a delay (Picasso's). */
    fun awaitInTime(done: () -> Boolean) = await {
        // Each check moves the clock 50 ms, so delayed posts come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * A view missing from the layout counts as not shown.
     */
    fun Activity.shows(id: Int) = findViewById<View>(id)?.visibility == View.VISIBLE

    /** The list laid out, so that its rows exist. */
    fun RecyclerView.rows(): List<View> {
        // The list is laid out 1080 px wide and at most 5000 px high. Rows beyond that height
        // would not exist as children.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }
}
