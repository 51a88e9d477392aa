package com.app.followco.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.AlmostInterstitialManager
import app.bootstrap.AppPreferences
import app.bootstrap.SubscriptionDataManager

/**
 * Base of the app's screens: on create the screen counts as a page towards the rating prompt and the interstitial
 * manager may show an ad, unless the screen turns canShowInterstitialAdOnViewDidLoad off.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Read only in onCreate, so a screen must settle it before super.onCreate. Changing it
     * afterwards has no effect on that screen.
     */
    open var canShowInterstitialAdOnViewDidLoad: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (canShowInterstitialAdOnViewDidLoad) {
            AppPreferences.increaseRatingRequirement()
            AlmostInterstitialManager.showInterstitialAdIfPossible(this)
        }
    }

    companion object {
        /** Opening a post is a paid feature: it needs an active subscription. */
        @JvmStatic
        fun checkUserPostAvailabilityPurchase(context: Context): Boolean =
            SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus?.active == true
    }
}
