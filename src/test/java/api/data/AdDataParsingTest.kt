package api.data

import android.app.Application
import app.footer.Footer
import app.image.cache.Result
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The ad service's JSON as the ad SDK's models read it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdDataParsingTest {

    @Test
    fun aWebTrafficOfferKeepsItsUrlsAndRejectsMissingValues() {
        val offer = JSONObject()
            .put("viewing_id", "v1")
            .put("completion_url", "https://ads.test/complete")
            .put("minimum_visit_time_in_seconds", 5)
            .put("maximum_page_load_wait_time_in_seconds", 20)
            .put("urls", org.json.JSONArray()
                .put(JSONObject().put("url", "https://a.test").put("on_page_load_js", org.json.JSONArray().put("x()")).toString())
                .put(""))
        val parsed = (SeltaNexObject.PARSER.parse(offer.toString()) as Result.Success).value
        assertEquals("v1" to "https://ads.test/complete", parsed.viewingId to parsed.completionUrl)
        assertEquals(5 to 20, parsed.minimumVisitTimeInSeconds to parsed.maximumPageLoadWaitTimeInSeconds)
        // A URL entry that does not parse is left out.
        assertEquals(1, parsed.urls.size)
        assertEquals("https://a.test" to listOf("x()"), parsed.urls[0].url to parsed.urls[0].onPageLoadJS)

        assertEquals(1, (SeltaNexObject.PARSER.parse(JSONObject(offer.toString()).put("viewing_id", "").toString()) as Result.Error).code)
        assertEquals(5, (SeltaNexObject.PARSER.parse(JSONObject(offer.toString()).put("minimum_visit_time_in_seconds", 0).toString()) as Result.Error).code)
        assertEquals(0, (SeltaNexObject.PARSER.parse("{") as Result.Error).code)
    }

    @Test
    fun aTrampolineKeepsItsIdsUrlsAndDurationSampling() {
        val json = JSONObject()
            .put("viewing_id", "v2").put("token", "t").put("reward_token", "r")
            .put("urls", org.json.JSONArray().put("https://b.test").put("https://c.test"))
            .put("page_load_js", JSONObject().put("js", org.json.JSONArray().put("y()")).put("map", JSONObject().put("0", 0)).toString())
            .put("probability_of_duration_update", 0.25)
        val trampoline = Trampoline.companion.fromJson(json.toString())
        assertEquals(listOf("v2", "t", "r"), listOf(trampoline.viewingId, trampoline.token, trampoline.rewardToken))
        assertEquals(listOf("https://b.test", "https://c.test"), trampoline.urls)
        assertEquals(0.25f, trampoline.probabilityOfDurationUpdate)
        // Without a sampling value the reporters fall back to their own rate.
        assertEquals(-1f, Trampoline.companion.fromJson(JSONObject().put("viewing_id", "v3").toString()).probabilityOfDurationUpdate)
    }

    @Test
    fun uiComponentsReadTheFormAndItsFooterAndFallBackToDefaults() {
        val footer = JSONObject().put("text", "Powered by").put("background_color", "#101010")
            .put("images", org.json.JSONArray()
                .put(JSONObject().put("image", JSONObject().put("url", "https://i.test/1.png").put("width", 20).put("height", 10)))
                .put(JSONObject().put("image", JSONObject().put("url", "https://i.test/2.png").put("width", 5).put("height", 5)))
                .put(JSONObject().put("image", JSONObject().put("url", "https://i.test/3.png"))))
        val json = JSONObject()
            .put("user_info_form", JSONObject().put("title", "Tell us").put("title_size", 18).put("footer", footer))
            .put("no_ad", JSONObject().put("title", "Nothing now"))
        val components = UiComponents.companion.fromJson(json.toString())
        assertEquals("Tell us" to 18, components.userInfoForm.title to components.userInfoForm.titleSize)
        val parsedFooter = components.userInfoForm.footer
        assertEquals("Powered by" to "#101010", parsedFooter.text to parsedFooter.bgColor)
        assertEquals(51, parsedFooter.minHeight)
        assertEquals("https://i.test/1.png" to 20, parsedFooter.icon1!!.url to parsedFooter.icon1!!.width)
        assertEquals("https://i.test/2.png", parsedFooter.icon2!!.url)
        assertEquals("Nothing now", components.noAd.title)

        val defaults = UiComponents.companion.fromJson("not json")
        assertEquals("" to 16, defaults.userInfoForm.title to defaults.userInfoForm.titleSize)
        assertSame(Footer.EMPTY, defaults.userInfoForm.footer)
        assertTrue(Footer.parse(null).navOnly)
        assertNull(Footer.parse(JSONObject().put("text", "t")).icon1)
    }
}
