package app.bootstrap

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.InstagramResourceIdentifier
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.activity.Screens
import com.app.followco.activity.Screens.open
import com.app.followco.activity.Screens.rows
import com.app.followco.activity.SplashActivity
import com.app.followco.activity.UserListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Ads as the session's ad settings give them (first after 4 screens, then every 15; 4 a session, 4 a day). */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun start() {
        // The manager's fields are static (set on a null receiver), so without the reset below its
        // counts would carry over from the previous test.
        Screens.signedIn()
        // Each test is a new install: the manager's session (in memory) and its stored day start anew.
        listOf("shownInterstitialAdCount" to 0, "interstitialConditionFlag" to 0, "isIntersitialAdShowing" to false,
            "loadedInterstitialAd" to null).forEach { (name, value) ->
            AlmostInterstitialManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
        newDay()
        // The start starts the mediation; time passes for the networks' start.
        open(SplashActivity::class.java, Intent())
        pass()
    }

    @After
    fun drain() = awaitChain()

    /**
     * Two seconds of main-looper time, so posted ad loads and shows finish before anything is
     * counted.
     */
    private fun pass() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** A new day on the manager's stored counters (the preferences outlive each test's application). */
    private fun newDay() {
        // A saved day of 0 lies far in the past, so the next show starts a new day count, as the
        // 25-hour case below also shows.
        AppPreferences.setInterstitialSavedDayInMilis(0)
        AppPreferences.setInterstitialShownInCurrentDay(0)
    }

    private fun shownToday() = AppPreferences.getInterstitialShownInCurrentDay()

    private fun list(): UserListActivity =
        open(UserListActivity::class.java, Intent().putExtra("identifier", InstagramResourceIdentifier.usersNotFollowingSelfBack.value))

    /** Screens opened as BaseActivity reports them to the manager. */
    private fun screens(count: Int) = repeat(count) {
        AlmostInterstitialManager.showInterstitialAdIfPossible(activity)
        pass()
    }

    @Test
    fun openingScreensPastTheTriggerCountShowsAnInterstitialThroughTheMediation() {
        // Three lists fall short of the trigger of 4 screens; the fourth shows the first
        // interstitial.
        repeat(3) { list(); pass() }
        assertEquals(0, shownToday())
        list()
        pass()
        assertEquals(1, shownToday())
    }

    @Test
    fun aListShowsTheNativeAdRowWithTheAdsTitleAndBody() {
        val list = list().findViewById<RecyclerView>(R.id.user_recycleview)
        // The native ad row arrives after the list is filled, so wait for it instead of checking
        // at once.
        Screens.awaitInTime { list.rows().any { it.findViewById<TextView>(R.id.ad_headline) != null } }
        val ad = list.rows().first { it.findViewById<TextView>(R.id.ad_headline) != null }
        assertEquals("MoPub stand-in ad", ad.findViewById<TextView>(R.id.ad_headline).text.toString())
        assertEquals("A plain ad with no ad server behind it.", ad.findViewById<TextView>(R.id.ad_body).text.toString())
    }

    @Test
    fun afterTheFirstAnInterstitialNeedsFifteenScreensAndTheSessionCapStopsTheFifth() {
        // Four screens reach the first trigger: ad 1 of the session's 4.
        screens(4)
        repeat(3) {
            // A new day each time, so that only the session counts.
            newDay()
            // 14 of the 15 screens between ads show nothing; the 15th shows the next ad.
            screens(14)
            assertEquals(0, shownToday())
            screens(1)
            assertEquals(1, shownToday())
        }
        // Ads 2 to 4 were shown in the loop, so the session cap is reached and 15 more screens
        // show none, even on a new day.
        newDay()
        screens(15)
        assertEquals(0, shownToday())
    }

    @Test
    fun theDailyCapHoldsUntilADayHasPassed() {
        // A day started a minute ago with the daily cap of 4 already reached, so five screens past
        // the trigger add nothing.
        AppPreferences.setInterstitialSavedDayInMilis(System.currentTimeMillis() - 60_000)
        AppPreferences.setInterstitialShownInCurrentDay(4)
        screens(5)
        assertEquals(4, shownToday())
        // 25 hours back is more than a day: the day count starts over, and one screen brings it to
        // 1.
        AppPreferences.setInterstitialSavedDayInMilis(System.currentTimeMillis() - 25 * 3600_000L)
        screens(1)
        assertEquals(1, shownToday())
    }

    @Test
    fun aSubscribedUserSeesNoAds() {
        // Marking the stored subscription active turns off both the interstitials and the list's
        // native ad row.
        SubscriptionDataManager.subscriptionStatusModel!!.subscriptionStatus.active = true
        screens(5)
        val list = list().findViewById<RecyclerView>(R.id.user_recycleview)
        // Wait for the adapter, then let the looper run, so any ad row would already be in place
        // before checking that none is.
        await { list.adapter != null }
        pass()
        assertEquals(0, shownToday())
        assertEquals(emptyList<Any>(), list.rows().filter { it.findViewById<TextView>(R.id.ad_headline) != null })
    }
}
