package com.app.followco.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.bootstrap.AnalyticsManager.SubscriptionPageSource
import app.bootstrap.AppPreferences
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionDataManager
import com.android.vending.billing.BillingServiceStandIn
import com.app.followco.InstafracApplication
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.activity.Launch.nextStarted
import com.app.followco.activity.Launch.open
import com.app.followco.util.InstagramWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class PaywallAndSettingsScreensTest {
    private val app get() = InstafracApplication.getInstance()

    /** The app's start, whose backend asks for the paywall [type] (a run's -Dstubs.paywall.type). */
    private fun started(type: Int = 0) {
        // The backend reads this property, so it is set before awaitChain and the start already
        // asks for this type.
        System.setProperty("stubs.paywall.type", "$type")
        awaitChain()
        Launch.device()
    }

    @After
    fun drain() {
        awaitChain()
        // The property is cleared so that a later test starts with the default paywall type.
        System.clearProperty("stubs.paywall.type")
    }

    /** The paywall Main opens after a login through the login page, on a start that asks for the paywall [type]. */
    private fun <T : Activity> paywallAfterLogin(type: Int, screen: Class<T>): T {
        started(type)
        // The engine and its storage outlive a test: the app signs out of Instagram first, as the settings' logout does.
        val loggedOut = AtomicReference<Boolean>()
        // The callback's value only marks that the sign-out ended, so the wait checks for non-null
        // and not for true.
        DataManager.shareInstallPromoAction { loggedOut.set(it) }
        await { loggedOut.get() != null }
        // With isComingFromLogout, the splash leads to Welcome rather than Main, which is what the
        // next line expects.
        open(Intent(app, SplashActivity::class.java).putExtra("isComingFromLogout", true))
        open(nextStarted(WelcomeActivity::class.java)).findViewById<View>(R.id.button_log_in_with_instagram).performClick()
        val login = open(nextStarted(LoginActivity::class.java))
        (shadowOf(login.findViewById<WebView>(R.id.myWebView)).getJavascriptInterface(InstagramWebView.MESSAGE_HANDLER) as InstagramWebView.MessageHandler)
            .postMessage("""{"session": ${Screens.session()}}""")
        // Main must be opened before the paywall, because Main is the screen that starts the
        // paywall.
        open(nextStarted(MainActivity::class.java))
        return screen.cast(open(nextStarted(screen)))
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theSingleOfferAfterLoginLeadsToTheSpecialOfferWhoseButtonStartsTheStoresPurchase() {
        val single = paywallAfterLogin(1, SubscriptionSingleOfferActivity::class.java)
        assertEquals("Continue", single.text(R.id.button_try_gold_free))
        // Leaving the paywall opens the special offer that the session names.
        single.onBackPressed()
        val offer = open(nextStarted(SubscriptionSpecialOfferActivity::class.java))
        assertEquals("sub_monthly", offer.intent.getStringExtra("purchaseSubID"))
        assertEquals("Try now for free", offer.text(R.id.button_try_now))
        assertTrue(offer.findViewById<View>(R.id.constraint_layout_free_trial_container).isShown)
        offer.findViewById<View>(R.id.button_try_now).performClick()
        // The purchase goes out as an IntentSender request and not as a started activity, so the
        // wait is on that request.
        await { shadowOf(offer).lastIntentSenderRequest != null }
        // The pending intent's saved intent carries the sku that the store is asked to sell.
        val purchase = shadowOf((shadowOf(offer).lastIntentSenderRequest.intentSender as RoboIntentSender).pendingIntent).savedIntent
        assertEquals("sub_monthly", purchase.getStringExtra("sku"))
    }

    @Test
    fun theThreePlansAfterLoginShowTheStoresPricesAndLeadToTheSpecialOffer() {
        val triple = paywallAfterLogin(2, SubscriptionActivity::class.java)
        // Prices fill in once the store's product details arrive. Option 3 is the one waited for
        // before all three are read.
        await { triple.text(R.id.textview_subscription_option3_price).isNotEmpty() }
        assertEquals("$0.99 0.99", triple.text(R.id.textview_subscription_option1_price))
        // Only the leading price is fixed; the rest of the text is not checked.
        assertTrue(triple.text(R.id.textview_subscription_option3_price).startsWith("$51.48 "))
        assertEquals("Continue", triple.text(R.id.button_continue_purchase))
        triple.onBackPressed()
        assertEquals("sub_monthly", nextStarted(SubscriptionSpecialOfferActivity::class.java).getStringExtra("purchaseSubID"))
    }

    @Test
    fun aPurchaseOnThePaywallEndsUnpaid() {
        started()
        // Any set-up Activity will do as the screen the paywall is opened from.
        SubscriptionDataManager.openSubscriptionScreen(Robolectric.buildActivity(Activity::class.java).setup().get(), SubscriptionPageSource.PROFILE_VIEWERS)
        val paywall = open(nextStarted(SubscriptionNewOptionsActivity::class.java)) as SubscriptionNewOptionsActivity
        await { paywall.text(R.id.text_view_sub_price_bottom_vertical).contains("$") }
        assertEquals("1 week\n$0.99", paywall.text(R.id.text_view_sub_price_top_vertical))
        assertEquals("1 year\n$51.48", paywall.text(R.id.text_view_sub_price_bottom_vertical))
        assertFalse(paywall.findViewById<View>(R.id.linear_layout_sub_horizontal).isShown)
        val plan = paywall.findViewById<View>(R.id.container_sub_bottom_vertical)
        plan.performClick()
        plan.performClick()
        await { shadowOf(paywall).lastIntentSenderRequest != null }

        // The host shows the billing service's purchase screen and hands its answer back.
        val request = shadowOf(paywall).lastIntentSenderRequest
        val screen = Robolectric.buildActivity(BillingServiceStandIn.PurchaseScreen::class.java,
            shadowOf((request.intentSender as RoboIntentSender).pendingIntent).savedIntent).setup().get()
        // Robolectric does not deliver an IntentSender's result by itself, so it is handed back
        // with the request's own code.
        shadowOf(paywall).callOnActivityResult(request.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        nextStarted(500)

        assertEquals("sub_yearly", paywall.selectedSKUId)
        // The answer leaves the subscription inactive with no id waiting to be sent, and the
        // paywall stays open.
        assertFalse(SubscriptionDataManager.subscriptionStatusModel!!.subscriptionStatus.active)
        assertTrue(AppPreferences.subscriptionIdToBeSent.isNullOrEmpty())
        assertFalse(paywall.isFinishing)
    }

    @Test
    fun restoreInSettingsFindsNoPurchaseToRestore() {
        started()
        val settings = open(Intent(app, SettingsActivity::class.java)) as SettingsActivity
        settings.findViewById<View>(R.id.constraint_layout_restore_purchases).performClick()
        // isRestoreInProgress turns false once the query has ended, and by then the result dialog
        // has been shown.
        await { !settings.isRestoreInProgress }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("There is no purchase to restore.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun feedbackBecomesASupportRequestThatTheSettingsSupportRowLists() {
        started()
        open(Intent(app, SplashActivity::class.java))
        // This takes the splash's started screen off the queue, so that the later nextStarted()
        // returns the support list.
        nextStarted()
        val feedback = open(Intent(app, FeedbackActivity::class.java))
        feedback.findViewById<EditText>(R.id.edittext_feedback).setText("The story tab is great")
        feedback.findViewById<Button>(R.id.button_send).performClick()
        await { feedback.isFinishing }
        // The toast confirms that the feedback was sent.
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast())

        val settings = open(Intent(app, SettingsActivity::class.java))
        val support = settings.findViewById<View>(R.id.constraint_layout_support)
        assertTrue(support.isShown)
        support.performClick()
        val list = open(nextStarted()!!)
        // The list fills asynchronously. findViewsWithText searches the whole window for the
        // feedback's text.
        await { ArrayList<View>().also { list.window.decorView.findViewsWithText(it, "The story tab is great", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
    }
}
