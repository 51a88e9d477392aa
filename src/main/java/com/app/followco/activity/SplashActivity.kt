/*
 * Entry screen that prepares the session and sends the user to the next activity. onCreate may
 * reset the session after a logout, closes with a toast when no network is active, then enqueues
 * one block on BeltaLiaQueue. That block runs user entry, sets up Zendesk from subscription
 * settings, and opens Welcome, Login or Main based on AppSessionState's last response.
 * isComingFromLogout carries the intent's flag into that block and on to the next screen.
 */
package com.app.followco.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.app.followco.InstafracApplication
import com.app.followco.R
import app.auth.API
import app.bootstrap.PrinerelManager
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import app.bootstrap.SubscriptionDataManager
import app.beltalia.BeltaLiaQueue
import app.beltalia.JSEngineStartSessionTask
import app.belterex.ZendeskSettings
import app.util.Utilities
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.google.gson.Gson
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import io.fabric.sdk.android.Fabric
import zendesk.core.AnonymousIdentity
import zendesk.core.Identity
import zendesk.core.Zendesk

class SplashActivity : BaseActivity() {

    val TAG = SplashActivity::class.java.simpleName
    override var canShowInterstitialAdOnViewDidLoad = false
    /**
     * True only when the launching intent had isComingFromLogout set to true. It is forwarded to
     * Welcome or Login unchanged.
     */
    var isComingFromLogout = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // A missing extra and a false extra both leave the session alone. Only true resets it and
        // queues a session start. This runs before the network check, so it happens even when the
        // screen then closes offline.
        if (intent.hasExtra("isComingFromLogout")) {
            if (intent.extras!!.getBoolean("isComingFromLogout", false)) {
                isComingFromLogout = true
                AppSessionState.instance.resetSession()
                BeltaLiaQueue.enqueue(JSEngineStartSessionTask())
            }
        }
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        // No active network: return skips PrinerelManager setup and the queued routing.
        if (netInfo == null) {
            Utilities.showToast(this, com.zendesk.sdk.R.string.network_activity_no_connectivity, Toast.LENGTH_LONG)
            finish()
            return
        }
        PrinerelManager.initPrineRel(this@SplashActivity)

        // Steps run in order: userEntry, then Zendesk setup, then routing. The last response is
        // read only after userEntry has returned.
        BeltaLiaQueue.enqueue {
            API.getInstance().userEntry()
            try {
                if (SubscriptionDataManager.getInstance().subscriptionStatusModel?.zendeskSettings?.active == true) {
                    configureZendeskSDK(SubscriptionDataManager.getInstance().subscriptionStatusModel?.zendeskSettings)
                }
            }
            catch (ex: Exception) {
                // Any exception from the subscription lookup or Zendesk setup is only reported,
                // and routing below still runs. A failure while reporting is swallowed.
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    // Attach the user id to the crash report
                    if (API.getInstance().isUserLoggedIn()) {
                        val customUserId = API.getInstance().uid
                        Crashlytics.setUserIdentifier(customUserId)
                    }
                    Crashlytics.logException(ex)
                }
                catch (ignored: Exception) {}
            }

            //Run AppSessionState last response if was set
            if (AppSessionState.instance.getLastResponse() != null &&
                    AppSessionState.instance.getLastResponse()!!.shouldTakeAction) {
                // Welcome or Login is chosen by showPreLoginPage, and both get the response as
                // JSON. uiConfig must be non-null here or the !! throws.
                if (AppSessionState.instance.getLastResponse()!!.uiConfig!!.showPreLoginPage) {
                    val intent = Intent(this, WelcomeActivity::class.java)
                    intent.putExtra("initialBelteRexConfig", Gson().toJson(AppSessionState.instance.getLastResponse()))
                    intent.putExtra("isComingFromLogout", isComingFromLogout)
                    startActivity(intent)
                    if (Utilities.isDebuggable()) {
                    }
                    finish()
                } else {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("initialBelteRexConfig", Gson().toJson(AppSessionState.instance.getLastResponse()))
                    intent.putExtra("isComingFromLogout", isComingFromLogout)
                    startActivity(intent)
                    if (Utilities.isDebuggable()) {
                    }
                    finish()
                }
            } else {
                // With no last response, or with shouldTakeAction false, the user goes straight to
                // MainActivity.
                startActivity(Intent(this, MainActivity::class.java))
                if (Utilities.isDebuggable()) {
                }
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both a non-empty stored attribution id and a logged-in user are needed. The id is
        // cleared before recording.
        if (AppPreferences.instance.getAdjustAttributionId()?.isNotEmpty() == true && API.getInstance().isUserLoggedIn()) {
            AppPreferences.instance.saveAdjustAttributionId(null)
            API.getInstance().recordAdjustAttributionData()
        }
    }

    private fun configureZendeskSDK(zendeskSettings: ZendeskSettings?) {
        // Elvis binds tighter than >, so a null identifier counts as length 0. Null settings or a
        // missing or empty identifier skip all setup.
        if (zendeskSettings != null && zendeskSettings.identifier?.length ?: 0 > 0) {
            val identity: Identity = AnonymousIdentity.Builder()
                    .withNameIdentifier(zendeskSettings.identifier!!)
                    .build()
            Zendesk.INSTANCE.setIdentity(identity)
            // The identifier is both the anonymous name and the push device identifier.
            // Registration is tried only when a registration provider exists and is not yet
            // registered.
            Zendesk.INSTANCE.provider().let { providerStore ->
                if (providerStore?.pushRegistrationProvider() != null &&
                        !providerStore.pushRegistrationProvider().isRegisteredForPush) {
                    providerStore.pushRegistrationProvider().registerWithDeviceIdentifier(zendeskSettings.identifier!!, object: ZendeskCallback<String>() {
                        override fun onSuccess(s: String) {
                            // Callbacks only log, and only while the activity is not destroyed.
                            if (!isDestroyed) {
                                Log.d(TAG, String.format("zendesk registerWithDeviceIdentifier onSuccess - result: %s", s))
                            }
                        }
                        override fun onError(errorResponse: ErrorResponse) {
                            if (!isDestroyed) {
                                Log.e(TAG, "zendesk registerWithDeviceIdentifier onError")
                            }
                        }
                    })
                }
            }
        }
    }

}
