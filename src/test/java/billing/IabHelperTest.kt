package billing

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.util.ConfigUtils
import app.util.Utilities
import com.android.vending.billing.BillingServiceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboIntentSender

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IabHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    // The helper with the key the app builds for it (InitialLoadAction, SettingsActivity).
    private fun setUpHelper(): IabHelper {
        val helper = IabHelper(app, ConfigUtils.decode(Utilities.getKeyTable()))
        var setup: IabResult? = null
        helper.startSetup { setup = it }
        // startSetup answers through its listener on the main looper, so the wait has to idle that
        // looper.
        assertTrue(awaitOnMain { setup }.isSuccess)
        return helper
    }

    // Listeners are called on the main looper, some after a background thread: run it until the answer is there.
    private fun <T> awaitOnMain(answer: () -> T?): T {
        // A ten-second ceiling, so a lost answer fails the test instead of hanging it.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            answer()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "no answer" }
            Thread.sleep(10)
        }
    }

    private fun queryInventory(helper: IabHelper, subs: List<String>): Pair<IabResult, Inventory?> {
        var answer: Pair<IabResult, Inventory?>? = null
        // true asks for SKU details as well as purchases; only the listed subscriptions are
        // queried.
        helper.queryInventoryAsync(true, null, subs) { result, inv -> answer = result to inv }
        return awaitOnMain { answer }
    }

    @Test
    fun setupAndInventoryQueryComeBackWithSkuDetailsAndNoPurchase() {
        val helper = setUpHelper()
        assertTrue(helper.subscriptionsSupported)

        val (result, inv) = queryInventory(helper, listOf("gold_weekly_499", "gold_yearly"))

        assertTrue(result.isSuccess)
        assertEquals("$4.99", inv!!.getSkuDetails("gold_weekly_499").price)
        // priceAmountMicros is the price times 1,000,000: $4.99 is 4990000.
        assertEquals(4990000L, inv.getSkuDetails("gold_weekly_499").priceAmountMicros)
        // An ISO 8601 period: one year.
        assertEquals("P1Y", inv.getSkuDetails("gold_yearly").subscriptionPeriod)
        assertNull(inv.latestSubscription)
        // The async flag is cleared once the query ends, so another operation may start.
        assertFalse(helper.isAsyncInProgress)
        helper.dispose()
    }

    @Test
    fun purchaseFlowEndsUnpaid() {
        val helper = setUpHelper()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var finished: Pair<IabResult, Purchase?>? = null

        // 10001 is the request code the result has to come back with.
        helper.launchPurchaseFlow(activity, "gold_weekly_499", "subs", null, 10001, { r, p -> finished = r to p }, "payload")
        // The host shows the service's purchase screen and hands its result back, as the screens' onActivityResult do.
        val request = shadowOf(activity).lastIntentSenderRequest
        val screenIntent = shadowOf((request.intentSender as RoboIntentSender).pendingIntent).savedIntent
        val screen = Robolectric.buildActivity(BillingServiceStandIn.PurchaseScreen::class.java, screenIntent).setup().get()
        // handleActivityResult returns true only for the request code of the flow it launched.
        assertTrue(helper.handleActivityResult(request.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent))

        assertEquals(10001, request.requestCode)
        assertEquals(IabHelper.IABHELPER_USER_CANCELLED, finished!!.first.responseCode)
        assertNull(finished!!.second)
        assertFalse(helper.isAsyncInProgress)
        // A different request code, 712, is not the helper's, so it returns false.
        assertFalse(helper.handleActivityResult(712, Activity.RESULT_OK, null))
    }

    @Test
    fun aPurchaseTheServiceHoldsFailsVerificationWithoutTheKey() {
        val service = BillingServiceStandIn()
        // The service holds a purchase for this package, so the query finds it and has to verify
        // it.
        service.holdPurchase("subs", "gold_weekly_499", app.packageName)
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        // Bind intents for the billing service reach this service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName("com.android.vending", "Billing"), service)
        val helper = setUpHelper()

        val (result, inv) = queryInventory(helper, listOf("gold_weekly_499"))

        // The whole query fails with no inventory, rather than returning an inventory without the
        // purchase.
        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, result.responseCode)
        assertNull(inv)
    }
}
