package com.app.followco.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bootstrap.AnalyticsManager.SubscriptionPageSource
import app.bootstrap.AppPreferences
import app.bootstrap.SubscriptionDataManager
import com.android.vending.billing.BillingServiceStandIn
import com.app.followco.InstafracApplication
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.activity.Launch.nextStarted
import com.app.followco.activity.Launch.open
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaywallAndSettingsScreensTest {
    private val app get() = InstafracApplication.getInstance()

    @Before
    fun start() {
        awaitChain()
        Launch.device()
    }

    @After
    fun drain() = awaitChain()

    /** The paywall the session's sub_ui_info of main_data [type] gives, as a screen opens it. */
    private fun paywall(type: Int): Activity {
        SubscriptionDataManager.subscriptionStatusModel!!.subUiInfo.mainData.type = type
        SubscriptionDataManager.openSubscriptionScreen(Robolectric.buildActivity(Activity::class.java).setup().get(), SubscriptionPageSource.PROFILE_VIEWERS)
        return open(nextStarted()!!)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun eachPaywallTheSessionAsksForShowsItsPlansWithTheStoresPrices() {
        val triple = paywall(2) as SubscriptionActivity
        await { triple.text(R.id.textview_subscription_option3_price).isNotEmpty() }
        assertEquals("$0.99 0.99", triple.text(R.id.textview_subscription_option1_price))
        assertTrue(triple.text(R.id.textview_subscription_option3_price).startsWith("$51.48 "))
        assertEquals("Continue", triple.text(R.id.button_continue_purchase))

        val rows = paywall(0) as SubscriptionNewOptionsActivity
        assertEquals("1 week\n$0.99", rows.text(R.id.text_view_sub_price_top_vertical))
        assertEquals("1 year\n$51.48", rows.text(R.id.text_view_sub_price_bottom_vertical))
        assertFalse(rows.findViewById<View>(R.id.linear_layout_sub_horizontal).isShown)

        val single = paywall(1) as SubscriptionSingleOfferActivity
        assertEquals("Continue", single.text(R.id.button_try_gold_free))
        // Leaving the paywall opens the special offer that the session names.
        single.onBackPressed()
        val offer = open(nextStarted(SubscriptionSpecialOfferActivity::class.java))
        assertEquals("sub_monthly", offer.intent.getStringExtra("purchaseSubID"))
        assertEquals("Try now for free", offer.text(R.id.button_try_now))
    }

    @Test
    fun aPurchaseOnThePaywallEndsUnpaid() {
        val paywall = paywall(0) as SubscriptionNewOptionsActivity
        await { paywall.text(R.id.text_view_sub_price_bottom_vertical).contains("$") }
        val plan = paywall.findViewById<View>(R.id.container_sub_bottom_vertical)
        plan.performClick()
        plan.performClick()
        await { shadowOf(paywall).lastIntentSenderRequest != null }

        // The host shows the billing service's purchase screen and hands its answer back.
        val request = shadowOf(paywall).lastIntentSenderRequest
        val screen = Robolectric.buildActivity(BillingServiceStandIn.PurchaseScreen::class.java,
            shadowOf((request.intentSender as RoboIntentSender).pendingIntent).savedIntent).setup().get()
        shadowOf(paywall).callOnActivityResult(request.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        nextStarted(500)

        assertEquals("sub_yearly", paywall.selectedSKUId)
        assertFalse(SubscriptionDataManager.subscriptionStatusModel!!.subscriptionStatus.active)
        assertTrue(AppPreferences.subscriptionIdToBeSent.isNullOrEmpty())
        assertFalse(paywall.isFinishing)
    }

    @Test
    fun restoreInSettingsFindsNoPurchaseToRestore() {
        val settings = open(Intent(app, SettingsActivity::class.java)) as SettingsActivity
        settings.findViewById<View>(R.id.constraint_layout_restore_purchases).performClick()
        await { !settings.isRestoreInProgress }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("There is no purchase to restore.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun feedbackBecomesASupportRequestThatTheSettingsSupportRowLists() {
        open(Intent(app, SplashActivity::class.java))
        nextStarted()
        val feedback = open(Intent(app, FeedbackActivity::class.java))
        feedback.findViewById<EditText>(R.id.edittext_feedback).setText("The story tab is great")
        feedback.findViewById<Button>(R.id.button_send).performClick()
        await { feedback.isFinishing }
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast())

        val settings = open(Intent(app, SettingsActivity::class.java))
        val support = settings.findViewById<View>(R.id.constraint_layout_support)
        assertTrue(support.isShown)
        support.performClick()
        val list = open(nextStarted()!!)
        await { ArrayList<View>().also { list.window.decorView.findViewsWithText(it, "The story tab is great", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
    }
}
