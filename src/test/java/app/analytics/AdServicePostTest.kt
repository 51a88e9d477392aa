package app.analytics

import android.app.Application
import android.os.Looper
import android.webkit.ConsoleMessage
import app.core.HyprMXController
import app.core.WebViewEngine
import app.image.cache.ClientErrorType
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.utility.HyprMXProperties
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Client errors and offer completions go to the ad service, here a local server that the base URL setting names.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdServicePostTest {
    private val posts = LinkedBlockingQueue<Pair<String, JSONObject>>()
    private var answer = 200
    private lateinit var server: HttpServer
    private lateinit var controller: HyprMXController

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.bufferedReader().readText()
            posts.add(exchange.requestMethod + " " + exchange.requestURI.path to JSONObject(body))
            exchange.sendResponseHeaders(if (exchange.requestURI.path.contains("offer")) answer else 200, -1)
            exchange.close()
        }
        server.start()
        HyprMXProperties.baseUrl = "http://127.0.0.1:${server.address.port}"
        controller = HyprMXController(RuntimeEnvironment.getApplication(), "distributor-1", "user-1", ConsentStatus.CONSENT_GIVEN)
    }

    @After
    fun stop() = server.stop(0)

    private fun nextPost(): Pair<String, JSONObject>? {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            posts.poll(10, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    @Test
    fun anUncaughtCoreScriptErrorIsPostedAsAClientErrorWhenSevereEnough() {
        val webView = shadowOf((controller.applicationModule.session as WebViewEngine).webview)
        webView.webChromeClient.onConsoleMessage(
            ConsoleMessage("Uncaught ReferenceError: foo is not defined", "file://", 1, ConsoleMessage.MessageLevel.ERROR))

        val (request, body) = nextPost()!!
        assertEquals("POST /client_error_captures", request)
        assertEquals(ClientErrorType.HYPRErrorCollectionTypeJavaScriptEvaluation.ordinal.toString(), body.getString("errorTypeKey"))
        assertEquals("Uncaught ReferenceError: foo is not defined", body.getString("errorMessage"))
        assertEquals("distributor-1", body.getString("distributorid"))

        // The core script raises the threshold above the error's severity (4): nothing more is sent.
        val errors = webView.getJavascriptInterface("HYPRErrorController")
        errors.javaClass.getMethod("setErrorConfiguration", String::class.java, Int::class.java)
            .invoke(errors, "http://127.0.0.1:${server.address.port}/errors", 5)
        webView.webChromeClient.onConsoleMessage(
            ConsoleMessage("Uncaught TypeError: x", "file://", 1, ConsoleMessage.MessageLevel.ERROR))
        assertNull(nextPost())
    }

    @Test
    fun anOfferCompletionIsPostedAndA202AlsoFilesAClientError() = runBlocking {
        val events = controller.applicationModule.preloadCache
        assertTrue(events.sendOfferCompletionRequest("user-1", "reward-1", "token-1", "viewing-1") is EventResult.Success)
        val (request, body) = nextPost()!!
        assertEquals("POST /offer_completion/complete", request)
        assertEquals(listOf("user-1", "reward-1", "token-1", "viewing-1"),
            listOf("uid", "reward_token", "token", "viewing_id").map { body.getString(it) })

        answer = 202
        assertTrue(events.sendOfferCompletionRequest("user-1", "reward-2", "token-2", "viewing-2") is EventResult.Success)
        assertEquals("POST /offer_completion/complete", nextPost()!!.first)
        val (errorRequest, error) = nextPost()!!
        assertEquals("POST /client_error_captures", errorRequest)
        assertEquals(ClientErrorType.HYPRErrorTypePostOfferQuestionsNotSupported.ordinal.toString(), error.getString("errorTypeKey"))

        answer = 500
        assertTrue(events.sendOfferCompletionRequest("user-1", "reward-3", "token-3", "viewing-3") is EventResult.Failure)
    }
}
