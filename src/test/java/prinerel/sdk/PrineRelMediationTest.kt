package prinerel.sdk

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core.WebViewEngine
import com.app.followco.R
import com.hyprmx.android.sdk.core.HyprMX
import com.mopub.common.MoPub
import com.smaato.soma.AdSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prinerel.sdk.base.PrineRel
import prinerel.sdk.base.PrineRelAdNetworkManager
import prinerel.sdk.base.PrineRelConfiguration
import prinerel.sdk.listener.PrineRelAdListener
import prinerel.sdk.listener.PrineRelViewListener
import java.time.Duration

// The mediation runs without the app's own Application class and its startup chain.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrineRelMediationTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    /** As the app's listener hears an interstitial. */
    private val adListener = object : PrineRelAdListener {
        override fun onReady(network: String?, ecpm: Int) { events += "ready $network" }
        override fun onFail(errorCode: Int) { events += "fail $errorCode" }
        override fun onDismiss(network: String?) { events += "dismissed $network" }
        override fun onComplete(network: String?) { events += "complete $network" }
        override fun onShown(network: String?) { events += "shown $network" }
        override fun onClicked(network: String?) { events += "clicked $network" }
    }

    private fun start(vararg networks: String) =
        PrineRel.getInstance().init(PrineRelConfiguration.Builder(activity, "app-1").networks(*networks).build(), null)

    /** Runs the main thread's tasks, MoPub's delayed init report included. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun runUntil(condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }

    @Test
    fun interstitialFallsThroughANoFillToTheNextNetworkAndIsShownThenDismissed() {
        MoPub.fill = false
        AdSettings.fill = true
        start("MOPUB", "SMAATO")
        val interstitial = PrineRelInterstitial(activity, "zone-1", adListener)
        interstitial.refreshAd(false)
        idle()
        assertEquals(listOf("ready SMAATO"), events)
        assertTrue(interstitial.isLoaded)

        interstitial.show()
        idle()
        assertEquals(listOf("ready SMAATO", "shown SMAATO", "dismissed SMAATO"), events)
        assertFalse(interstitial.isLoaded)
    }

    @Test
    fun nativeViewIsTheBindersLayoutFilledByTheNetworksAdapter() {
        MoPub.fill = true
        start("MOPUB")
        val binder = PrineRelViewBinder(R.layout.prinerel_native_ad).apply {
            titleId = R.id.ad_headline
            textId = R.id.ad_body
            callToActionId = R.id.ad_call_to_action
        }
        var ready: View? = null
        val prineRelView = PrineRelView(activity, "zone-2", object : PrineRelViewListener {
            override fun onReady(placementId: String, networkId: Int, view: View) {
                events += "ready $placementId $networkId"
                ready = view
            }
            override fun onFail(errorCode: Int) { events += "fail $errorCode" }
            override fun onClick(placementId: String) { events += "click $placementId" }
        }, binder)
        prineRelView.load()
        idle()

        assertEquals(listOf("ready zone-2 0"), events)
        assertSame(ready, prineRelView.view)
        val view = ready!!
        assertEquals("MoPub stand-in ad", view.findViewById<TextView>(R.id.ad_headline)!!.text.toString())
        assertEquals("Open", view.findViewById<TextView>(R.id.ad_call_to_action)!!.text.toString())
        view.performClick()
        assertEquals("click zone-2", events.last())
    }

    @Test
    fun hyprmxInitAdapterStartsTheAdSdksControllerAndHearsItComplete() {
        start("HYPRMX")
        val initAdapter = PrineRelAdNetworkManager.getInstance().getInitAdapter("HYPRMX")
        val webView = shadowOf((HyprMX.controller!!.applicationModule.session as WebViewEngine).webview)
        webView.performSuccessfulPageLoadClientCallbacks()
        runUntil { webView.lastEvaluatedJavascript?.contains("HYPRInitializationController.initialize(") == true }
        assertTrue(webView.lastEvaluatedJavascript.contains("\"distributorid\":\"app-1\""))
        assertFalse(initAdapter.isInitAdNetworkCompletedSuccessfully)

        // Here the core script would answer (no script runs under Robolectric).
        val initListener = webView.getJavascriptInterface("HYPRInitListener")
        initListener.javaClass.methods.first { it.name == "initializationSuccessWithPlacements" }.invoke(initListener, "[]", 7)
        runUntil { initAdapter.isInitAdNetworkCompletedSuccessfully }

        // With no ad server behind the ad SDK, its placement has no ad.
        PrineRelInterstitial(activity, "placement-1", adListener).refreshAd(false)
        idle()
        assertEquals(listOf("fail ${PrineRelInterstitial.NO_FILL}"), events)
    }
}
