package app.core

import android.app.Application
import android.os.Looper
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMX
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.utility.HyprMXProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// These parts run without the app's own Application class and its startup chain.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HyprMXInitializeTest {

    private fun runUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }

    /** Calls a bridge method by name, as the core script reaches it through the WebView. */
    private fun callBridge(bridge: Any, method: String, vararg args: Any) {
        bridge.javaClass.methods.first { it.name == method && it.parameterCount == args.size }.invoke(bridge, *args)
    }

    @Test
    fun initializeAsTheAdapterCallsItRunsUpToTheCoreScriptsHandshake() {
        HyprMXProperties.baseUrl = "https://ads.test:8443"
        var outcome: String? = null
        // As PrineRelHyprmxInitAdapter calls it.
        HyprMX.initialize(RuntimeEnvironment.getApplication(), "distributor-1", "user-1", ConsentStatus.CONSENT_GIVEN,
            object : HyprMXIf.HyprMXInitializationListener {
                override fun initializationComplete() { outcome = "complete" }
                override fun initializationFailed() { outcome = "failed" }
            })

        val engine = HyprMX.controller!!.applicationModule.session as WebViewEngine
        val webView = shadowOf(engine.webview)
        // The host's part: page loads in this WebView finish (no script runs under Robolectric).
        webView.performSuccessfulPageLoadClientCallbacks()
        // With no cached core script, the shipped one is loaded into the engine's WebView.
        runUntil { webView.lastLoadDataWithBaseURL != null }
        assertTrue(webView.lastLoadDataWithBaseURL.data.contains("class InitializationController"))
        assertEquals("file://", webView.lastLoadDataWithBaseURL.baseUrl)

        runUntil { webView.lastEvaluatedJavascript?.contains("HYPRInitializationController.initialize(") == true }
        val initCommand = webView.lastEvaluatedJavascript
        assertTrue(initCommand.contains("new InitializationController(\"ads.test:8443\")"))
        assertTrue(initCommand.contains("\"distributorid\":\"distributor-1\""))
        assertTrue(initCommand.contains("\"uid\":\"user-1\""))

        // The bridges the core script calls are in place; consent answers what the adapter gave.
        assertEquals(1, webView.getJavascriptInterface("HYPRNativeConsentController").let {
            it.javaClass.getMethod("getConsentStatus").invoke(it)
        })
        // A parameter request is answered to the script's callback, the placement as a string.
        callBridge(webView.getJavascriptInterface("HYPRRequestParamListener"), "getTrackingParams", "rewarded", "track-1", "cb")
        runUntil { webView.lastEvaluatedJavascript.startsWith("cb(") }
        assertTrue(webView.lastEvaluatedJavascript.startsWith("cb(\"rewarded\", \"track-1\", {"))
        assertNotNull(webView.getJavascriptInterface("HYPRErrorController"))
        assertEquals(null, outcome)

        // Here the core script would answer; its answer reaches the adapter's listener.
        callBridge(webView.getJavascriptInterface("HYPRInitListener"), "initializationSuccessWithPlacements", "[]", 7)
        runUntil { outcome != null }
        assertEquals("complete", outcome)
    }
}
