/*
 * Runs a settings screen whose rows close it, restore a store subscription, open the terms or
 * privacy page in a web view, open a support request list, and log out. A restore tap sets
 * isRestoreInProgress, then startIAP calls initIAB, which sets up the billing helper, queries up
 * to 20 subscription ids and passes the latest subscription to verifyPurchase. verifyPurchase
 * sends that purchase to the server and hands the reply to SettingsRestoreRunnable on the UI
 * thread. The failure branches hide the progress dialog and clear isRestoreInProgress so the row
 * can be tapped again. Logout calls shareInstallPromoAction through a listener that retries with
 * growing delays before showing an error.
 */
package com.app.followco.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.followco.InstafracApplication
import com.app.followco.R
import app.auth.API
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionDataManager
import app.api.model.SubscriptionUserActionRequest
import billing.IabHelper
import billing.IabResult
import app.util.ConfigUtils
import app.util.Utilities
import app.ui.SettingsRestoreRunnable
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric
import zendesk.support.requestlist.RequestListActivity

class SettingsActivity : BaseActivity() {
    val TAG = SettingsActivity::class.java.simpleName
    var mHelper: IabHelper? = null
    /**
     * Guards the restore row against repeated taps. ButtonClickListener index 1 sets it true, and
     * the failure branches in initIAB set it back to false.
     */
    var isRestoreInProgress: Boolean = false
    /**
     * These three values are copied unchanged into the SubscriptionUserActionRequest built in
     * verifyPurchase. No shown code assigns them, so they stay 0.
     */
    var pageEnum: Int = 0
    var innerPageEnum: Int = 0
    var screenEnum: Int = 0
    /**
     * Counts shareInstallPromoAction calls for the current logout tap, starting at 1. It also
     * scales the delay before the next retry.
     */
    var logoutAttemptCount: Int = 1
    /**
     * Built on the first logout tap and reused by every later tap and retry. onDestroy sets it to
     * null so a pending retry finds nothing to call.
     */
    var logoutListener: ((logutStatus : Boolean) -> Unit)? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // Each index selects a branch of ButtonClickListener.onClick: 0 back, 1 restore, 2 terms,
        // 3 privacy, 4 support.
        findViewById<ImageButton>(R.id.button_back).setOnClickListener(ButtonClickListener(0, this))
        findViewById<ConstraintLayout>(R.id.constraint_layout_restore_purchases).setOnClickListener(ButtonClickListener(1, this))
        findViewById<ConstraintLayout>(R.id.constraint_layout_term_of_use).setOnClickListener(ButtonClickListener(2, this))
        findViewById<ConstraintLayout>(R.id.constraint_layout_privacy_policy).setOnClickListener(ButtonClickListener(3, this))
        findViewById<ConstraintLayout>(R.id.constraint_layout_logout).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {

                Utilities.showProgressDialog(this@SettingsActivity)
                // Reset on every tap so a new logout gets the full set of attempts, even after an
                // earlier tap used them up.
                logoutAttemptCount = 1
                // The listener is created only once. Its closure reads logoutAttemptCount live, so
                // the reset above also applies to retries already scheduled.
                if(logoutListener == null){
                    logoutListener = {
                            status: Boolean->
                        if(status){
                            // The callback may arrive after the activity is gone, so UI work is
                            // skipped once it is destroyed.
                            if(!isDestroyed) {
                                runOnUiThread(Runnable {
                                    Utilities.hideProgressDialog()
                                    Utilities.onUserLogout(this@SettingsActivity)
                                })
                            }
                        }else{
                            // The first call runs with count 1, and each failure bumps the count
                            // and schedules another call. Example: after failures at counts 1, 2
                            // and 3, calls wait 4000, 6000 and 8000 ms. A fourth failure, seen at
                            // count 4, shows the error instead, for four calls in all.
                            if(logoutAttemptCount >= 4){
                                if(!isDestroyed) {
                                    runOnUiThread(Runnable {
                                        showAlertDialog(getString(R.string.error_warning))
                                        Utilities.hideProgressDialog()
                                    })
                                }
                            }else{
                                if(!isDestroyed) {
                                    logoutAttemptCount ++
                                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                                        // Checked again when the delay ends, because onDestroy may
                                        // have cleared the listener in the meantime.
                                        if(logoutListener != null){
                                            DataManager.getInstance().shareInstallPromoAction(logoutListener!!)
                                        }
                                    },((2.0*1000)*logoutAttemptCount).toLong())
                                }
                            }
                        }
                    }
                }
                // The first attempt is made right away. Only failures go through the delayed retry
                // path.
                DataManager.getInstance().shareInstallPromoAction(logoutListener!!)
            }
        })

        // The support row gets a click handler and is made visible only when the subscription
        // status reports the support settings as active. Otherwise it keeps its layout state.
        if (SubscriptionDataManager.subscriptionStatusModel != null && SubscriptionDataManager.subscriptionStatusModel?.zendeskSettings?.active == true){
            // enable support button
            findViewById<ConstraintLayout>(R.id.constraint_layout_support).setOnClickListener(ButtonClickListener(4, this@SettingsActivity))
            findViewById<ConstraintLayout>(R.id.constraint_layout_support).visibility = View.VISIBLE
        }

    }
    override fun onDestroy() {
        logoutListener = null
        super.onDestroy()
    }
    fun showAlertDialog(message: String) {
        val builder = AlertDialog.Builder(this).setMessage(message).setPositiveButton(resources.getString(R.string.dialog_ok), null)
        Log.d(TAG, "Showing alert dialog: " + message)
        builder.create().show()
    }
    /**
     * Only a NullPointerException thrown synchronously by initIAB is caught here. Errors inside
     * the setup and query callbacks are handled within initIAB.
     */
    fun startIAP() {
        try {
            initIAB()
        } catch (e: NullPointerException) {
            if(!isDestroyed) {
                Utilities.showToast(this, this.getString(R.string.error_warning), Toast.LENGTH_LONG)
            }
        }

    }

    fun initIAB() {
        // Read before setup so a stored subscription id can be added to the queried ids along with
        // the server list.
        val iabKey = AppPreferences.getInstance().subscriptionIdToBeSent
        Utilities.showProgressDialog(this)
        // A new helper is created on every restore attempt and replaces any earlier one held in
        // mHelper.
        this.mHelper = IabHelper(this, ConfigUtils.decode(Utilities.getKeyTable()))!!
        this.mHelper!!.checkNotDisposed()
        this.mHelper!!.debugLog = false
        this.mHelper!!.startSetup(object : IabHelper.OnIabSetupFinishedListener {
            override fun onIabSetupFinished(result: IabResult) {
                // On setup failure the progress dialog is hidden, the restore flag is cleared and
                // the store's message is shown. The error is also logged to the crash reporter,
                // tagged with the user id when the user is logged in.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    if(!isDestroyed) {
                        Utilities.hideProgressDialog()
                        isRestoreInProgress = false
                        Utilities.showToast(this@SettingsActivity, String.format("%s: %s", this@SettingsActivity.getString(R.string.cannot_purchase), result.userMessage), Toast.LENGTH_LONG)
                        try {
                            val err = "(Settings)Subscription S Error: " + result.responseCode + " " + result.userMessage
                            try {
                                Fabric.with(InstafracApplication.getInstance(), Answers())
                                if (!API.getInstance().isUserLoggedIn()) {
                                } else {
                                    Crashlytics.setUserIdentifier(API.getInstance().getUID())
                                }
                                Crashlytics.log(err)
                            } catch (ignored: Exception) {
                            }
                            val values = HashMap<String,String>()
                            values.put("desc", result.userMessage)
                        } catch (ignored: Exception) {
                        }
                    }
                    return
                } else if (this@SettingsActivity.mHelper == null) return

                // The query runs only while the activity is alive and the helper has not been
                // disposed.
                if(!isDestroyed && !mHelper!!.isDisposed()){
                    try {
                        val allSubs = HashSet<String>()

                        // The set drops duplicates, so an id that appears both here and in the
                        // server list is queried once.
                        if (!iabKey.isNullOrEmpty()) {
                            allSubs.add(iabKey)
                        }
                        // This requires a loaded subscription status model. If it is null, the
                        // exception falls into the catch below.
                        allSubs.addAll(SubscriptionDataManager.subscriptionStatusModel!!.allAndroidSubIds)

                        // Query at most 20 subscription ids
                        val subsList = ArrayList<String>()

                        // Caps the query at 20 ids. Example: with 25 ids, the loop stops after
                        // adding 20. Which 20 are kept depends on the set's iteration order.
                        if (allSubs.size > 20) {
                            for (id: String in allSubs) {
                                if (subsList.size == 20) {
                                    break
                                }
                                subsList.add(id)
                            }
                        } else {
                            subsList.addAll(allSubs)
                        }

                        // The callback runs later. It checks mHelper and the activity state again,
                        // because either may change before the query finishes.
                        this@SettingsActivity.mHelper!!.queryInventoryAsync(true, null, subsList.toMutableList()) { result1, inventory ->
                            if (mHelper == null) {
                                return@queryInventoryAsync
                            }
                            if (result1.isFailure()) {
                                if(!isDestroyed) {
                                    // Handle failure while querying inventory
                                    Utilities.hideProgressDialog()
                                    isRestoreInProgress = false
                                    Utilities.showToast(this@SettingsActivity, this@SettingsActivity.getString(R.string.cannot_purchase), Toast.LENGTH_LONG)
                                    try {
                                        val err = "(Settings)Subscription Q Error: " + result1.responseCode + " " + result1.userMessage
                                        try {
                                            Fabric.with(InstafracApplication.getInstance(), Answers())
                                            if (!API.getInstance().isUserLoggedIn()) {
                                            } else {
                                                Crashlytics.setUserIdentifier(API.getInstance().getUID())
                                            }
                                            Crashlytics.log(err)
                                        } catch (ignored: Exception) {
                                        }
                                        val values = HashMap<String,String>()
                                        values.put("desc", result1.userMessage)
                                    } catch (ignored: Exception) {
                                    }

                                }
                                return@queryInventoryAsync
                            }


                            if(!isDestroyed && !mHelper!!.isDisposed()){
                                // Only the single latest subscription from the inventory is sent
                                // for verification. Other purchases are ignored.
                                val lastPurchase = inventory?.getLatestSubscription()
                                if (lastPurchase != null) {

                                    verifyPurchase(lastPurchase.getToken(), lastPurchase.getSku(), lastPurchase.getDeveloperPayload(), lastPurchase.getOriginalJson())
                                    Log.d(TAG, "Current sub: " + lastPurchase.getSku() + " IsAutoRenewEnabled: " + lastPurchase.isAutoRenewing())

                                } else {
                                    // A successful query with no subscription ends the restore and
                                    // tells the user there is nothing to restore.
                                    Utilities.hideProgressDialog()
                                    isRestoreInProgress = false
                                    showAlertDialog(this@SettingsActivity.getString(R.string.restore_dialog_no_restore))
                                }
                            }


                        }
                    } catch (ex: Exception) {
                        // Any exception while building or starting the query ends the restore the
                        // same way a failed query does.
                        if(!isDestroyed) {
                            Utilities.hideProgressDialog()
                            isRestoreInProgress = false
                            Utilities.showToast(this@SettingsActivity, this@SettingsActivity.getString(R.string.error_warning), Toast.LENGTH_LONG)
                        }

                        return
                    }
                }

            }
        })
    }

    fun verifyPurchase(token: String, subSKU: String, payload: String, rawJson: String) {
        Utilities.showProgressDialog(this)
        // Requires the subscription status model to be loaded. Its metaId identifies the
        // subscription in the request.
        val subscriptionId = SubscriptionDataManager.subscriptionStatusModel!!.subUiInfo.metaId
        val restoreRequest = SubscriptionUserActionRequest(subscriptionId, pageEnum, innerPageEnum, screenEnum, rawJson, token, subSKU, payload)
        // The reply may arrive off the UI thread, so handling is posted with runOnUiThread. It is
        // skipped if the activity has been destroyed.
        DataManager.getInstance().updateAndroidSubscription(restoreRequest) { subscriptionStatusModel, updateStatusError ->
            if(!isDestroyed) {
                runOnUiThread(SettingsRestoreRunnable(this@SettingsActivity,subscriptionStatusModel,updateStatusError))
            }
        }
    }


    /**
     * index is fixed when the listener is attached in onCreate. owner is held as Any and cast to
     * SettingsActivity in each branch.
     */
    class ButtonClickListener(var index: Int, var owner : Any) : View.OnClickListener {
        override fun onClick(v : View){
            when(index){
                0 -> {
                    (owner as SettingsActivity).finish()
                }
                1 -> {
                    // A restore already in progress makes this tap do nothing. The flag is set
                    // before startIAP so a second tap during setup is ignored.
                    if(!(owner as SettingsActivity).isRestoreInProgress) {
                        (owner as SettingsActivity).isRestoreInProgress = true
                        (owner as SettingsActivity).startIAP()
                    }
                }
                2 -> {
                    // The web view opens only when the config exists and has a non-empty URL,
                    // passed with a subtitle as "url" and "subtitle" extras. Otherwise a short
                    // error toast is shown.
                    if(AppSessionState.subscriptionConfig != null && AppSessionState.subscriptionConfig?.termsOfServiceUrl.isNullOrEmpty() == false) {
                        val intent = Intent(owner as SettingsActivity, GenericWebViewActivity::class.java)
                        intent.putExtra("url", AppSessionState.subscriptionConfig!!.termsOfServiceUrl)
                        intent.putExtra("subtitle", (owner as SettingsActivity).getString(R.string.term_of_use_text))
                        (owner as SettingsActivity).startActivity(intent)
                    }else{
                        Utilities.showToast(owner as SettingsActivity, R.string
                                .error_warning, Toast.LENGTH_SHORT)
                    }



                }
                3 -> {
                    // Same flow as the terms row, but using the privacy policy URL and title.
                    if (AppSessionState.subscriptionConfig != null && AppSessionState.subscriptionConfig?.privacyPolicyUrl.isNullOrEmpty() == false) {

                        val intent = Intent(owner as SettingsActivity, GenericWebViewActivity::class.java)
                        intent.putExtra("url", AppSessionState.subscriptionConfig!!.privacyPolicyUrl)
                        intent.putExtra("subtitle", (owner as SettingsActivity).getString(R.string.privacy_policy_text))
                        (owner as SettingsActivity).startActivity(intent)
                    } else {
                        Utilities.showToast(owner as SettingsActivity, R.string
                                .error_warning, Toast.LENGTH_SHORT)
                    }
                }
                4 -> {
                    // Opens the support request list. This row is clickable only when onCreate
                    // attached this listener with index 4.
                    RequestListActivity.builder().show(owner as SettingsActivity)
                }
            }
        }

    }


}
