package app.model.vast

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// These parts run without the app's own Application class and its startup chain.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VastAdTest {

    @Test
    fun vastJsonBecomesTheAdWithItsPixelsClicksSkipAndVerifications() {
        val ad = VastAd.fromJsonString("""{"Ad": {
            "Impressions": [{"value": "https://t.example/imp"}],
            "Linear": {"Duration": 30000, "skipoffset": 5000,
                "Trackings": [{"event": "progress", "value": "https://t.example/p", "offset": 1500}],
                "VideoClicks": [{"type": "ClickTracking", "value": "https://t.example/click"},
                    {"type": "ClickThrough", "value": " "}, {"type": "ClickThrough", "value": "https://shop.example"}]},
            "ViewableImpression": [{"type": "NotViewable", "value": "https://t.example/nv"}],
            "AdVerifications": [
                {"vendor": "om", "VerificationParameters": {"value": "p=1"},
                    "JavaScriptResources": [{"value": "https://v.example/om.js", "apiFramework": "omid", "browserOptional": true}]},
                {"vendor": "other", "JavaScriptResources": [{"value": "https://v.example/x.js", "apiFramework": "x", "browserOptional": true}]}]
        }}""")!!

        assertEquals("https://t.example/imp", ad.impressions.single().url)
        assertEquals(1500L, ad.linear.trackings.single().offset)
        assertTrue(ad.isAdSkippable())
        // The first non-blank ClickThrough wins; click trackings are their own list.
        assertEquals("https://shop.example", ad.getClickThrough())
        assertEquals(listOf("https://t.example/click"), ad.getClickTrackings())
        assertEquals("NotViewable", ad.viewableImpressions.single().type)
        val verification = ad.getOMVerifications().single()
        assertEquals("om", verification.vendor)
        assertEquals("p=1", verification.verificationParameters)

        // A skip offset at the duration is not skippable; JSON without "Ad" is no ad.
        assertFalse(VastAd.fromJsonString("""{"Ad": {"Linear": {"Duration": 5000, "skipoffset": 5000}}}""")!!.isAdSkippable())
        assertNull(VastAd.fromJsonString("{}"))
    }
}
