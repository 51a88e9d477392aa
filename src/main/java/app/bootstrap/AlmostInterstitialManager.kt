/*
 * Decides when to show a full-screen PrineRel interstitial ad, counting page and tab events
 * against limits taken from the subscription model. showInterstitialAdIfPossible adds one event,
 * checks the session cap, the daily quota kept in AppPreferences and the event threshold, then
 * shows a loaded ad. Setting the event counter also prefetches a new ad. onShown and onDismiss
 * from the SDK reset the counter and keep the showing flag up to date. If the SDK has no
 * configuration yet, both paths start setup and do nothing else.
 */
package app.bootstrap

import prinerel.sdk.PrineRelInterstitial
import prinerel.sdk.base.PrineRel
import prinerel.sdk.listener.PrineRelAdListener
import android.app.Activity
import app.auth.API
import com.app.followco.InstafracApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.google.android.material.tabs.TabLayout
import io.fabric.sdk.android.Fabric
import java.lang.ref.WeakReference

object AlmostInterstitialManager : PrineRelAdListener{

    private var loadedInterstitialAd: PrineRelInterstitial? = null
    private var isIntersitialAdShowing = false

    private var currentActivity:WeakReference<Activity>? = null

    /**
     * Ad limits from the subscription model's ad settings. Each limit falls back to a default when
     * settings are missing: 4 per session, 4 per day, the first ad after 4 events, then every 15.
     */
    class AdInstersitialSettings{
        var maxInterstitialCount: Int
        var dailyQuota: Int
        var firstShowFlag: Int
        var showInterval: Int
        var enabled: Boolean

        init {
            val subscriptionModel =  SubscriptionDataManager.subscriptionStatusModel
            val settings = subscriptionModel?.adSettings

            maxInterstitialCount = settings?.maxNumberOfInterstitialAdPerSession ?: 4
            dailyQuota = settings?.maxNumberOfInterstitialAdPerDay ?: 4
            firstShowFlag = settings?.firstInterstitialTriggerPageCount ?: 4
            showInterval = settings?.interstitialTriggerPageCount ?: 15
            enabled = settings?.shouldShowInterstitialAd ?: true
        }
    }

    /**
     * Ads shown in this process, compared with maxInterstitialCount to cap ads per session.
     */
    private var shownInterstitialAdCount = 0
    // Every change also prefetches an interstitial while more may still be shown
    private var interstitialConditionFlag  = 0
        set(value) {
            field = value
            // Prefetch only when under the session cap, when no ad is loaded (null or still
            // loading) and when none is on screen.
            if (shownInterstitialAdCount < settings.maxInterstitialCount && (loadedInterstitialAd?.let { !it.isLoaded }
                            ?: true) && !isIntersitialAdShowing){
                // Without SDK configuration, start setup with the remembered activity and skip the
                // prefetch; a later counter change retries.
                if (PrineRel.getInstance().configuration == null) {
                    currentActivity?.get()?.let {
                        PrinerelManager.initPrineRel(it)
                    }
                    return
                }
                var activity: Activity? = null
                try {
                    activity = PrineRel.getInstance().activity
                    loadedInterstitialAd = PrineRelInterstitial(activity, "YOUR_PRINEREL_INTERSTITIAL_ZONE_ID", this);
                    loadedInterstitialAd!!.refreshAd(false)
                }catch (ex:Exception){
                    // Failures are reported to Crashlytics, tagged with the user ID when logged
                    // in; the inner catch keeps reporting errors from escaping the setter.
                    try {
                        Fabric.with(InstafracApplication.getInstance(), Answers())
                        if (API.getInstance().isUserLoggedIn()){
                            Crashlytics.setUserIdentifier(API.getInstance().getUID())
                        }
                        Crashlytics.logException(ex)
                    } catch (ex: Exception) { }
                }
            }
        }
    private var hasSubscription = SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus?.active ?: false
    /**
     * Built once when this object initializes, so limits are read from the subscription model only
     * at that time.
     */
    private val settings = AdInstersitialSettings()
    /**
     * Tab positions already counted; each position triggers at most one check, and nothing here
     * clears the list.
     */
    private val handledTabClicks = arrayListOf<Int>()

    override fun onDismiss(p0: String?) {
        // The reset runs while isIntersitialAdShowing is still true, so the setter does not
        // prefetch here; the next event loads a fresh ad.
        this.interstitialConditionFlag = 0
        loadedInterstitialAd?.destroy();
        loadedInterstitialAd = null
        isIntersitialAdShowing = false
    }

    override fun onComplete(p0: String?) {

    }

    override fun onClicked(p0: String?) {

    }

    override fun onShown(p0: String?) {
        isIntersitialAdShowing = true
        // The daily count is stored in AppPreferences so it lasts across restarts, unlike the
        // session count.
        AppPreferences.getInstance().setInterstitialShownInCurrentDay(AppPreferences.getInstance().getInterstitialShownInCurrentDay() + 1)
        shownInterstitialAdCount++
        this.interstitialConditionFlag = 0
    }


    override fun onReady(network: String?, price: Int) {

    }

    override fun onFail(errorCode: Int) {
        val errorMessage = "Prinerel Interstitial failed: $errorCode"
    }


    fun showInterstitialAdIfPossible(activity: Activity){
        hasSubscription = SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus?.active ?: false

        currentActivity = WeakReference(activity)
        // Every call counts as one event and may prefetch through the setter, even when no ad is
        // then shown.
        interstitialConditionFlag = interstitialConditionFlag+1
        var show = false
        if (shownInterstitialAdCount < settings.maxInterstitialCount && !hasSubscription && settings.enabled) {
            val savedMilis = AppPreferences.getInstance().getInterstitialSavedDayInMilis()
            var hitQuota = false
            // The day is a 24-hour window from its saved start, not a calendar day; once it
            // expires, a new window starts with a zero count and no quota hit.
            if (savedMilis < System.currentTimeMillis() - 1000 * 60 * 60 * 24 /*24 hours*/) {
                //reset
                AppPreferences.getInstance().setInterstitialSavedDayInMilis(System.currentTimeMillis())
                AppPreferences.getInstance().setInterstitialShownInCurrentDay(0)
            } else {
                hitQuota = AppPreferences.getInstance().getInterstitialShownInCurrentDay() >= settings.dailyQuota
            }
            if(!hitQuota) {
                // With default settings, the first ad needs 4 events; onShown resets the counter,
                // so each later ad needs 15 more.
                if(shownInterstitialAdCount == 0){
                    show = interstitialConditionFlag >= settings.firstShowFlag
                }else{
                    show = interstitialConditionFlag >= settings.showInterval
                }
            }
        }

        if(!show){
            return
        }
        // Missing SDK configuration: start setup and skip this chance to show.
        if (PrineRel.getInstance().configuration == null) {
            PrinerelManager.initPrineRel(activity)
            return
        }
        try {
            PrineRel.getInstance().configuration.setActivity(activity)
            loadedInterstitialAd?.let {
                // An ad that is still loading is discarded; null makes the next setter call create
                // a new one.
                if(it.isLoaded){
                    it.show()
                }
                else{
                    loadedInterstitialAd = null
                }
            }
        }catch (ex: Exception){
            try {
                Fabric.with(InstafracApplication.getInstance(), Answers())
                if (API.getInstance().isUserLoggedIn()){
                    Crashlytics.setUserIdentifier(API.getInstance().getUID())
                }
                Crashlytics.logException(ex)
            } catch (ex: Exception) { }

        }
    }

    fun handleTabClickEvent(tab:TabLayout.Tab?, activity: Activity){
        // A null tab is ignored.
        tab?.let {
            if(!handledTabClicks.contains(tab.position))
            {
                handledTabClicks.add(tab.position)
                showInterstitialAdIfPossible(activity)
            }
        }
    }
}
