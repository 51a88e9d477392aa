package app.api.model

import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BundleUpdateResponseTest {

    @Test
    fun settingsGiveTheBundleAndTimingsWithDefaultsForWhatIsLeftOut() {
        val full = BundleUpdateResponse("""{"bundle": {"version": "1a", "url": "http://host/b.js", "md5": "abc"},
            "timings": {"inAppUpdatePeriod": 300, "getStatusPeriod": 600, "periodicJobInterval": 1800, "periodicBackoffInterval": 30},
            "logging": {"batch_size": 5}, "nativeUpdateSettings": {"mode": "flexible"}}""")
        assertEquals("1a", full.version)
        assertEquals("http://host/b.js", full.url)
        assertEquals("abc", full.md5)
        assertEquals(1800, full.periodicJobInterval)
        assertEquals(30, full.periodicBackoffInterval)
        assertEquals(5, full.logDispatchSize)
        assertEquals(NativeUpdateSettings.UpdateMode.flexible, full.nativeUpdateSettings!!.mode)

        // Without md5, the job and backoff intervals, logging and nativeUpdateSettings, the
        // response falls back to a null md5, 900, 60, a batch size of 3 and null settings.
        val bare = BundleUpdateResponse("""{"bundle": {"version": "1a", "url": "http://host/b.js"},
            "timings": {"inAppUpdatePeriod": 300, "getStatusPeriod": 600}}""")
        assertNull(bare.md5)
        assertEquals(900, bare.periodicJobInterval)
        assertEquals(60, bare.periodicBackoffInterval)
        assertEquals(3, bare.logDispatchSize)
        assertNull(bare.nativeUpdateSettings)
    }

    /**
     * The bundle url is required: leaving it out throws JSONException rather than giving a null
     * url.
     */
    @Test(expected = JSONException::class)
    fun settingsWithoutTheBundleUrlAreRejected() {
        BundleUpdateResponse("""{"bundle": {"version": "1a"}, "timings": {"inAppUpdatePeriod": 300, "getStatusPeriod": 600}}""")
    }
}
