/*
 * Runs a three-option subscription screen: it shows the offered plans and a feature carousel,
 * loads store prices through the in-app billing helper, and launches and reports purchases.
 * startActivity puts the plan model, page source and rounding flag into the in-memory DataHolder,
 * and onCreate takes them back out once. onCreate copies the promoted plans into products. It then
 * either reuses the inventory cached in SubscriptionDataManager or calls initIAB, and either way
 * setProductsPriceUI and applyPriceRow render the prices. A purchase runs from
 * onSubscriptionPurchaseClicked through launchPurchaseFlow and onActivityResult to
 * purchaseFinishedListener, and then verifyPurchase sends the result to DataManager. Two handlers
 * drive the carousel and feature list, and a sticky EventBus event delivers an inventory loaded
 * elsewhere while the screen is between onStart and onStop.
 */
package com.app.followco.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.followco.InstafracApplication
import com.app.followco.R
import app.auth.API
import app.bootstrap.AnalyticsManager
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionDataManager
import app.bootstrap.SubscriptionInventoryReceivedNotification
import app.bootstrap.SubscriptionSetupListener
import app.api.model.EmptyResponse
import app.api.model.InstagramResourceIdentifier
import app.api.model.PlainJsonResponse
import app.api.model.SubscriptionUIModel
import app.api.model.SubscriptionUserActionRequest
import app.api.model.UserList
import billing.IabHelper
import billing.Inventory
import billing.SkuDetails
import com.app.followco.util.AutoScrollLayoutManager
import com.app.followco.util.InfiniteCirclePageIndicator
import com.app.followco.util.InfinitePagerAdapter
import com.app.followco.util.InfiniteViewPager
import app.util.Utilities
import com.app.followco.util.XORCrypt
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.SliderLayoutListener2
import app.ui.SliderSetupTask
import app.ui.SubFeaturesList2
import app.ui.SubscriptionPageListener2
import app.ui.SubscriptionResultHandler
import kotlinx.coroutines.Dispatchers

class SubscriptionActivity : BaseActivity() {

    companion object {
        /**
         * Tag used by logSliderHeight for debug logging.
         */
        val TAG = SubscriptionActivity::class.java.simpleName

        /**
         * The three values go into DataHolder rather than into the Intent, and onCreate reads them
         * back. A second call before the screen is created overwrites the earlier values.
         */
        fun startActivity(context: Context, subscriptionUIModel: SubscriptionUIModel, subscriptionPageSource: AnalyticsManager.SubscriptionPageSource, showRoundedPrice: Boolean) {
            val intent = Intent(context, SubscriptionActivity::class.java)
            DataHolder.subscriptionUIModel = subscriptionUIModel
            DataHolder.subscriptionPageSource = subscriptionPageSource
            DataHolder.showRoundedPrice = showRoundedPrice
            context.startActivity(intent)
        }

        /**
         * Skipped for a destroyed activity, so no dialog is built on a window that is already
         * gone.
         */
        fun alert(activity: Activity, message: String?) {
            if (!activity.isDestroyed) {
                AlertDialog.Builder(activity).setMessage(message).setPositiveButton(activity.getString(R.string.ok), null).create().show()
            }
        }

        /**
         * Writes only a debug log line and changes no state.
         */
        fun logSliderHeight() {
            Log.d(TAG, "setSliderHeight")
        }

        /**
         * A single-instance enum that holds the launch arguments in process memory. They do not
         * survive process death. If the process restarts, hasSubscriptionUIModel is false and
         * onCreate shows an error toast and finishes.
         */
        private enum class DataHolder {
            INSTANCE;

            /**
             * Holds the model until the consuming getter reads it.
             */
            private var mSubscriptionUIModel: SubscriptionUIModel? = null
            private var mShowRoundedPrice: Boolean = false
            private var mSubscriptionPageSource: AnalyticsManager.SubscriptionPageSource = AnalyticsManager.SubscriptionPageSource.UNKNOWN

            companion object {
                // Reading the model clears it, so it is handed over only once.
                var subscriptionUIModel: SubscriptionUIModel?
                    get() {
                        val model = INSTANCE.mSubscriptionUIModel
                        INSTANCE.mSubscriptionUIModel = null
                        return model
                    }
                    set(value) {
                        INSTANCE.mSubscriptionUIModel = value
                    }

                /**
                 * Checks for a model without clearing it, so onCreate can test first and then make
                 * the single consuming read.
                 */
                val hasSubscriptionUIModel: Boolean
                    get() = INSTANCE.mSubscriptionUIModel != null

                /**
                 * Unlike the model, this value and showRoundedPrice stay set after they are read.
                 * startActivity overwrites them on every launch.
                 */
                var subscriptionPageSource: AnalyticsManager.SubscriptionPageSource
                    get() = INSTANCE.mSubscriptionPageSource
                    set(value) {
                        INSTANCE.mSubscriptionPageSource = value
                    }

                var showRoundedPrice: Boolean
                    get() = INSTANCE.mShowRoundedPrice
                    set(value) {
                        INSTANCE.mShowRoundedPrice = value
                    }
            }
        }
    }

    /**
     * A fixed screen identifier that verifyPurchase sends with every verification request.
     */
    private val screenEnum: Int = AnalyticsManager.SubscriptionScreenSource.MAIN_TRIPLE.value
    /**
     * Filled in onCreate from the page source, then sent in verifyPurchase and handed to the
     * special offer screen.
     */
    private var pageEnum: Int = 0
    /**
     * Derived in onCreate from the page source. It picks the carousel's starting page and is sent
     * with the verification request.
     */
    var innerPageEnum: Int = 0

    var handler = Handler()
    /**
     * Assigned in onCreate, and runnable dereferences it. The runnable must therefore not run
     * before onCreate's has-model branch has run.
     */
    private lateinit var autoScrollLayoutManager: AutoScrollLayoutManager
    /**
     * Smooth-scrolls the feature list toward position 999, which keeps the strip moving. The
     * isDestroyed check stops it from touching views after destruction, and onPause removes any
     * pending post from handler.
     */
    var runnable = Runnable {
        if (!isDestroyed) {
            autoScrollLayoutManager.smoothScrollToPosition(findViewById<RecyclerView>(R.id.recycler_view_sub_features), null, 999)
        }
    }

    /**
     * loadData appends one URL per close friend that has a profile picture. Nothing in this class
     * clears the list, so repeated loads add to it.
     */
    val profilePicturesUrlList = mutableListOf<String>()

    /**
     * Assigned only in onCreate's has-model branch. Any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var subscriptionUIModel: SubscriptionUIModel

    /**
     * A public read of the private model.
     */
    fun getSubscriptionUIModel() = subscriptionUIModel

    var height = 0

    /**
     * Overrides BaseActivity's flag with false for this screen.
     */
    override var canShowInterstitialAdOnViewDidLoad = false

    // IAB related
    private var base64EncodedPublicKey = ""

    /**
     * Copied in onCreate from SubscriptionDataManager.subscriptionStatusModel, defaulting to false
     * when the model is null. It moves the starting carousel page for SUPER_FOLLOW.
     */
    var hideSuperFollow = false

    /**
     * Copied the same way. When true, it shifts the starting carousel page back by one for most
     * sources.
     */
    var watchAnonymousStoryPromoModeEnabled = false

    /**
     * The SKU passed to launchPurchaseFlow. purchaseFinishedListener records only purchases whose
     * sku equals it. It stays null if no promoted plan is marked as selected.
     */
    var selectedSKUId: String? = null

    /**
     * Copy of mainData.promotedSubs. setProductsPriceUI and applyPriceRow index entries 0 to 2, so
     * it must hold at least three plans.
     */
    val products = ArrayList<SubscriptionUIModel.PromotedSubs>()

    /**
     * Set once the inventory shows an existing subscription or a purchase completes. Together with
     * autoRenewEnabled, it stops a second purchase and triggers a re-verify instead.
     */
    private var subscribedActive = false
    private var autoRenewEnabled = false
    /**
     * Copied from the owned or just-bought purchase. It is not sent by verifyPurchase.
     */
    private var orderId: String? = null

    /**
     * These four strings describe the owned or just-bought subscription and are the payload of
     * verifyPurchase. They stay empty until the inventory or a purchase fills them.
     */
    private var subscriptionSku = ""
    private var subscriptionToken = ""
    private var subscriptionDeveloperPayload = ""
    private var subscriptionRawJson = ""

    /**
     * Exactly one of the three flags is set in onCreate, matching the index of the first
     * preselected plan. All stay false if none is preselected.
     */
    var isLeftSubItemSelected = false
    var isMiddleSubItemSelected = false
    var isRightSubItemSelected = false

    /**
     * When true, applyPriceRow formats per-period prices with getBillingRoundedPriceString instead
     * of getBillingPriceString.
     */
    private var showRoundedPrice = false

    /**
     * Holds the first inventory that rendered prices. initIAB's callback renders only while this
     * is still null.
     */
    private var mInventory: Inventory? = null
    /**
     * Created by initIAB. onActivityResult forwards billing results to it, and stays silent when
     * it is null.
     */
    var mHelper: IabHelper? = null


    /**
     * Created in onCreate. onResume posts runnableAutoScroll on it and onPause removes it.
     */
    var handlerAutoScroll: Handler? = null

    /**
     * Milliseconds between carousel advances, so 10000 is ten seconds.
     */
    val delay = 10000
    /**
     * Carousel position that the auto-scroll advances. onCreate starts it at the pager's real
     * current item.
     */
    var page = 0

    var wrappedAdapter: InfinitePagerAdapter? = null

    /**
     * Moves one page forward, then posts itself again after delay, giving an endless ten-second
     * loop. Only onPause's removeCallbacks ends the loop.
     */
    var runnableAutoScroll: Runnable = object : Runnable {
        override fun run() {
            page++
            findViewById<InfiniteViewPager>(R.id.view_pager_sub)?.setCurrentItem(page, true)
            handlerAutoScroll?.postDelayed(this, delay.toLong())
        }
    }

    /**
     * Builds a billing helper, shows the progress dialog and starts setup asynchronously. Failed
     * setup logs, toasts and finishes. Successful setup queries the inventory for the plan SKUs.
     * If no subscription is owned, shouldContinueWithPurchase decides between going on to
     * onSubscriptionPurchaseClicked and just hiding the dialog. It is dereferenced with !! on that
     * path, so it must not be null there.
     */
    fun initIAB(shouldContinueWithPurchase: Boolean?) {
        mHelper = IabHelper(this@SubscriptionActivity, base64EncodedPublicKey)
        mHelper?.let {
            Utilities.checkDebugMode()
            // Debug logging of the helper is switched off.
            it.enableDebugLogging(false)
        }

        Utilities.showProgressDialog(this)
        mHelper?.startSetup(IabHelper.OnIabSetupFinishedListener setup@{ result ->
            if (!result.isSuccess) {
                // The setup callback can arrive after the activity is gone, so no UI work is done
                // then.
                if (isDestroyed) {
                    return@setup
                }
                try {
                    // The response code and message are sent to Crashlytics after Fabric is
                    // started with the Answers kit. A user identifier is attached only for a
                    // logged-in user. Exceptions are swallowed so that logging cannot interrupt
                    // the error path below.
                    val categoryName = "(SubTriple)Subscription S Error: " + result.responseCode + " " + result.userMessage
                    try {
                        Fabric.with(InstafracApplication.instance, Answers())
                        if (API.getInstance().isUserLoggedIn()) {
                            Crashlytics.setUserIdentifier(API.getInstance().uid)
                        }
                        Crashlytics.log(categoryName)
                    } catch (ignored: Exception) {}

                    val customProperties = HashMap<String, String>().apply {
                        put("desc", result.userMessage)
                    }
                } catch (ignored: Exception) {}

                // Without a working billing setup the screen cannot sell anything. The dialog is
                // hidden, the store's message is shown in a toast, and the activity closes.
                Utilities.hideProgressDialog()
                Utilities.showToast(this@SubscriptionActivity, "${getString(R.string.cannot_purchase)}: ${result.userMessage}", Toast.LENGTH_LONG)
                finish()
                return@setup
            }

            // Checked again because setup completes asynchronously and the helper or activity may
            // be gone by then.
            if (mHelper == null) {
                return@setup
            }

            if (isDestroyed) {
                return@setup
            }

            if (mHelper != null) {
                if (!mHelper!!.isDisposed) {
                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    try {
                        // A HashSet, so a SKU that is both stored and promoted is queried only
                        // once.
                        val sku_list = HashSet<String>()
                        // verifyPurchase saved this id. Including it makes the inventory also
                        // cover the subscription last sent to the server.
                        val storedSubId = AppPreferences.instance.subscriptionIdToBeSent
                        if (!storedSubId.isNullOrEmpty()) {
                            sku_list.add(storedSubId)
                        }
                        for (ii in products) {
                            sku_list.add(ii.subId)
                        }

                        // at most 20 SKUs are queried
                        var mlist = ArrayList<String>()
                        // With more than 20 distinct ids, the first 20 in HashSet iteration order
                        // are kept. That order is unspecified, so which ids survive is not fixed;
                        // for example, 25 ids are cut to 20.
                        if (sku_list.size > 20) {
                            val subitr = sku_list.iterator()
                            while (subitr.hasNext() && mlist.size != 20) {
                                mlist.add(subitr.next())
                            }
                        } else {
                            mlist = ArrayList(sku_list)
                        }

                        var equalCheck = true
                        for (j in mlist) {
                            var match = false
                            for (k in products) {
                                if (k.subId == j) {
                                    match = true
                                }
                                if (!match) {
                                    equalCheck = false
                                    break
                                }
                            }
                        }

                        if (!equalCheck) {
                            if (mlist.size >= 20) {
                                mlist.removeAt(mlist.size - products.size)
                            }
                            for (oo in products) {
                                mlist.add(oo.subId)
                            }
                        }

                        // The true argument asks for SKU details as well as purchases. Details are
                        // needed for the prices, and the callback receives the result together
                        // with the inventory.
                        mHelper?.queryInventoryAsync(true, null, mlist.toList(),
                                IabHelper.OnPurchasesQueryListener { result3, b ->
                                    if (isDestroyed) {
                                        return@OnPurchasesQueryListener
                                    }

                                    // The inventory is cached even when the result reports
                                    // failure. A later onCreate then reuses it instead of querying
                                    // again.
                                    if (b != null) {
                                        SubscriptionDataManager.inventory = b
                                    }

                                    if (mHelper == null) {
                                        return@OnPurchasesQueryListener
                                    }

                                    // A failed query or a missing inventory ends the screen the
                                    // same way as a failed setup.
                                    if (result3.isFailure || b == null) {
                                        if (isDestroyed) {
                                            return@OnPurchasesQueryListener
                                        }

                                        try {
                                            val categoryName = "(SubTriple)Subscription Q Error: " + result3.responseCode + " " + result3.userMessage
                                            try {
                                                Fabric.with(InstafracApplication.instance, Answers())
                                                if (API.getInstance().isUserLoggedIn()) {
                                                    Crashlytics.setUserIdentifier(API.getInstance().uid)
                                                }
                                                Crashlytics.log(categoryName)
                                            } catch (ignored: Exception) {}

                                            val customProperties = HashMap<String, String>().apply {
                                                put("desc", result3.userMessage)
                                            }
                                        } catch (ignored: Exception) {}

                                        Utilities.hideProgressDialog()
                                        val message = getString(R.string.cannot_purchase)
                                        Utilities.showToast(this@SubscriptionActivity, message, Toast.LENGTH_LONG)
                                        finish()
                                        return@OnPurchasesQueryListener
                                    } else {
                                        // mInventory is assigned before setProductsPriceUI runs.
                                        // So when setProductsPriceUI restarts initIAB over missing
                                        // SKU details, the repeated query's callback skips this
                                        // block and does not render again.
                                        if (mInventory == null) {
                                            mInventory = b
                                            setProductsPriceUI(mInventory!!)
                                        }

                                        if (isDestroyed) {
                                            return@OnPurchasesQueryListener
                                        }

                                        if (mHelper != null) {
                                            if (!mHelper!!.isDisposed) {


                                                // An owned subscription is copied into the fields
                                                // before verifyPurchase, because verifyPurchase
                                                // sends those fields. verifyPurchase shows the
                                                // progress dialog again right after it is hidden
                                                // here.
                                                val lastPurchase = b.latestSubscription
                                                if (lastPurchase != null) {
                                                    subscriptionToken = lastPurchase.token
                                                    subscriptionSku = lastPurchase.sku
                                                    subscriptionDeveloperPayload = lastPurchase.developerPayload
                                                    subscriptionRawJson = lastPurchase.originalJson
                                                    autoRenewEnabled = lastPurchase.isAutoRenewing
                                                    orderId = lastPurchase.orderId

                                                    val currentSub = "Current sub: " + lastPurchase.sku + " IsAutoRenewEnabled: " + lastPurchase.isAutoRenewing

                                                    Utilities.hideProgressDialog()
                                                    verifyPurchase()
                                                    subscribedActive = true
                                                } else {
                                                    // With no owned subscription, true continues
                                                    // straight into the purchase flow and false leaves
                                                    // the screen idle with prices shown.
                                                    if (shouldContinueWithPurchase!!) {
                                                        onSubscriptionPurchaseClicked()
                                                    } else {
                                                        Utilities.hideProgressDialog()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                })
                    } catch (e: Exception) {
                        // Any exception while building or sending the query closes the screen with
                        // a generic warning, unless the activity is already destroyed.
                        if (!isDestroyed) {
                            Utilities.showToast(this@SubscriptionActivity, getString(R.string.error_warning), Toast.LENGTH_LONG)
                            finish()
                        }
                    }
                }
            }
        })

    }

    /**
     * Same dialog as the companion alert, bound to this activity and also skipped once it is
     * destroyed.
     */
    private fun alert(message: String) {
        if (!isDestroyed) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(message)
            builder.setPositiveButton(resources.getString(R.string.ok), null)
            builder.create().show()
        }
    }

    /**
     * Opens the special offer at most twice per session. The count is checked before it is
     * incremented, so counts 0 and 1 pass and 2 blocks. Type 1 also carries purchaseSubId and
     * metaId, and any other type is sent as 2. This activity finishes whether or not the offer
     * opens. subscriptionUIModel must already be initialized.
     */
    fun navigateToSpecialOffer() {
        if (subscriptionUIModel.offerData != null && AppSessionState.instance.specialOfferShownCount < 2) {
            AppSessionState.instance.specialOfferShownCount += 1

            val subscription_intent = Intent(this@SubscriptionActivity, SubscriptionSpecialOfferActivity::class.java)
            if (subscriptionUIModel.offerData!!.type == 1) {
                subscription_intent.putExtra("type", 1)
                subscription_intent.putExtra("purchaseSubID", subscriptionUIModel.offerData!!.purchaseSubId)
                subscription_intent.putExtra("metaId", subscriptionUIModel.metaId)
            } else {
                subscription_intent.putExtra("type", 2)
            }
            subscription_intent.putExtra("pageEnum", pageEnum)
            startActivity(subscription_intent)
        }
        finish()
    }

    /**
     * Returns at once while the helper has an async operation running, so two flows cannot
     * overlap. A helper whose setup is not done shows a toast instead of purchasing.
     */
    fun onSubscriptionPurchaseClicked() {
        if (mHelper != null) {
            if (mHelper!!.isAsyncInProgress) {
                return
            }
        }

        if (mHelper != null) {
            mHelper!!.checkNotDisposed()
            if (!mHelper!!.isSetupDone) {
                Utilities.showToast(this@SubscriptionActivity, getString(R.string.cannot_purchase), Toast.LENGTH_LONG)
                return
            }
        }

        // An active auto-renewing subscription is not bought again. It is re-verified only when
        // token, sku and payload are all non-empty, and otherwise nothing happens.
        if (subscribedActive && autoRenewEnabled) {
            val currentSub = "Current sub: " + this.subscriptionSku + " IsAutoRenewEnabled: " + autoRenewEnabled
            if (subscriptionToken.isNotEmpty() && subscriptionSku.isNotEmpty() && subscriptionDeveloperPayload.isNotEmpty()) {
                verifyPurchase()
            }
        } else {
            if (!Utilities.isProgressDialogShowing()) {
                Utilities.showProgressDialog(this@SubscriptionActivity)
            }

            // A new random developer payload is made for each purchase attempt.
            val payload = UUID.randomUUID().toString()

            // When a subscription sku is already known, it is passed as the old SKU to replace;
            // for example, an empty subscriptionSku leaves oldSkus null.
            var oldSkus: ArrayList<String>? = null
            if (!TextUtils.isEmpty(subscriptionSku)) {
                oldSkus = ArrayList()
                oldSkus.add(subscriptionSku)
            }

            try {
                // Request code 10001 and item type "subs". The result comes back through
                // onActivityResult, which hands it to mHelper.handleActivityResult, and that leads
                // to purchaseFinishedListener.
                mHelper?.launchPurchaseFlow(this@SubscriptionActivity, selectedSKUId, "subs", oldSkus, 10001, purchaseFinishedListener, payload)
            } catch (e: Exception) {
                // A launch failure hides the dialog, warns and closes the screen.
                if (!isDestroyed) {
                    Utilities.hideProgressDialog()
                    Utilities.showToast(this@SubscriptionActivity, getString(R.string.error_warning), Toast.LENGTH_LONG)
                    finish()
                }
            }
        }
    }

    // Callback for when a purchase is finished
    var purchaseFinishedListener = IabHelper.OnIabPurchaseFinishedListener { result, purchase ->
        if (mHelper == null && !isDestroyed) {
            // No helper means nothing to process, so only the dialog is removed.
            Utilities.hideProgressDialog()
            return@OnIabPurchaseFinishedListener
        }

        // User cancellation closes silently, while any other failure shows the store message in a
        // dialog. Both are logged to Crashlytics, and the progress dialog is hidden.
        if (result.isFailure && !isDestroyed) {
            if (result.responseCode != IabHelper.IABHELPER_USER_CANCELLED) {
                alert(getString(R.string.cannot_purchase) + " " + result.userMessage)
            }
            try {
                val categoryName = "(SubTriple)Subscription P Error: " + result.responseCode + " " + result.userMessage
                try {
                    Fabric.with(InstafracApplication.instance, Answers())
                    if (API.getInstance().isUserLoggedIn()) {
                        Crashlytics.setUserIdentifier(API.getInstance().uid)
                    }
                    Crashlytics.log(categoryName)
                } catch (ignored: Exception) {}

                val customProperties = HashMap<String, String>().apply {
                    put("desc", result.userMessage)
                }
            } catch (ignored: Exception) {}

            Utilities.hideProgressDialog()
            return@OnIabPurchaseFinishedListener
        }

        // Only a purchase of the selected SKU is recorded. Its fields are copied before
        // verifyPurchase, which reads them.
        if (purchase != null && purchase.sku == selectedSKUId) {
            subscribedActive = true
            autoRenewEnabled = purchase.isAutoRenewing
            subscriptionSku = purchase.sku
            subscriptionToken = purchase.token
            subscriptionRawJson = purchase.originalJson
            subscriptionDeveloperPayload = purchase.developerPayload
            orderId = purchase.orderId

            val postedData = String.format("%s %s %s", purchase.token, purchase.sku, purchase.developerPayload)

            verifyPurchase()
            try {
                // After a purchase, SubscriptionDataManager.state is set to 1 and a new helper on
                // the application context is started with SubscriptionSetupListener. That helper
                // is not tied to this activity. Errors here are swallowed so they cannot disturb
                // the finished purchase.
                val application = InstafracApplication.instance
                SubscriptionDataManager.state = 1
                SubscriptionDataManager.mHelper = IabHelper(application, XORCrypt.decrypt(Utilities.getEncryptedPublicKeyIAP()))
                SubscriptionDataManager.mHelper!!.enableDebugLogging(false)
                SubscriptionDataManager.mHelper!!.startSetup(SubscriptionSetupListener())
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Shows the progress dialog and saves the sku, which later initIAB calls include in their SKU
     * query. It then sends the request with metaId, the three page enums, raw JSON, token, sku and
     * payload, and SubscriptionResultHandler receives the server's answer. The fields must be
     * filled before the call.
     */
    private fun verifyPurchase() {

        Utilities.showProgressDialog(this@SubscriptionActivity)
        AppPreferences.instance.saveSubscriptionIdToBeSent(subscriptionSku)
        DataManager.instance.updateAndroidSubscription(SubscriptionUserActionRequest(subscriptionUIModel.metaId, screenEnum, pageEnum, innerPageEnum, subscriptionRawJson, subscriptionToken, subscriptionSku, subscriptionDeveloperPayload), SubscriptionResultHandler(this))
    }

    override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {

        // Request 712 hands RESULT_OK back to the caller and finishes this screen. The result is
        // still passed on to the helper below.
        if (requestCode == 712) {
            if (responseCode == RESULT_OK) {
                setResult(RESULT_OK)
            }
            finish()
        }

        // Billing results can only be handled when a helper exists.
        if (mHelper == null) return

        // Pass on the activity result to the helper for handling
        if (!mHelper!!.handleActivityResult(requestCode, responseCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, responseCode, data)
        }
    }

    /**
     * super finishes the activity, and then navigateToSpecialOffer may open the offer screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        navigateToSpecialOffer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_subscription)

        findViewById<FrameLayout>(R.id.frame_layout_slider).let {
            val vto = it.viewTreeObserver
            if (vto.isAlive) {
                // The listener is attached only while the observer is alive, because adding to a
                // dead observer throws.
                vto.addOnGlobalLayoutListener(SliderLayoutListener2(this))
            }
        }

        /////////////////////
        //IAB related things
        ////////////////////
        if (DataHolder.hasSubscriptionUIModel) {

            // The consuming read clears DataHolder. A recreated activity, for example after
            // rotation, finds no model and takes the error branch.
            subscriptionUIModel = DataHolder.subscriptionUIModel!!
            showRoundedPrice = DataHolder.showRoundedPrice
            pageEnum = DataHolder.subscriptionPageSource.value
            // fromValue may return null, and then innerPageEnum is 0. Otherwise several sources
            // share one inner page; for example, LIKE_AND_COMMENT_DELETERS maps to ENGAGEMENT.
            val pageSource = AnalyticsManager.SubscriptionPageSource.fromValue(pageEnum)
            innerPageEnum = if (pageSource != null) {
                when (pageSource) {
                    AnalyticsManager.SubscriptionPageSource.UNKNOWN                    -> AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN
                    AnalyticsManager.SubscriptionPageSource.BLOCKERS                   -> AnalyticsManager.SubscriptionInnerPageSource.BLOCKERS_AND_PROFILE_VIEWERS
                    AnalyticsManager.SubscriptionPageSource.PROFILE_VIEWERS            -> AnalyticsManager.SubscriptionInnerPageSource.BLOCKERS_AND_PROFILE_VIEWERS
                    AnalyticsManager.SubscriptionPageSource.STORY_VIEWERS              -> AnalyticsManager.SubscriptionInnerPageSource.STORY_VIEWERS
                    AnalyticsManager.SubscriptionPageSource.MY_STORIES                 -> AnalyticsManager.SubscriptionInnerPageSource.MY_STORIES
                    AnalyticsManager.SubscriptionPageSource.ANONYMOUS_STORYWATCH       -> AnalyticsManager.SubscriptionInnerPageSource.ANONYMOUS_STORYWATCH
                    AnalyticsManager.SubscriptionPageSource.SUPER_FOLLOW               -> AnalyticsManager.SubscriptionInnerPageSource.SUPER_FOLLOW
                    AnalyticsManager.SubscriptionPageSource.MY_STORY_DETAIL_VIEWERS    -> AnalyticsManager.SubscriptionInnerPageSource.MY_STORY_DETAIL_VIEWERS
                    AnalyticsManager.SubscriptionPageSource.MAIN_SCREEN_TRY_FOR_FREE   -> AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN
                    AnalyticsManager.SubscriptionPageSource.OTHER_PROFILE_MY_STORIES   -> AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_MY_STORIES
                    AnalyticsManager.SubscriptionPageSource.OTHER_PROFILE_LIST         -> AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_LIST
                    AnalyticsManager.SubscriptionPageSource.NON_FOLLOWER_LIKES         -> AnalyticsManager.SubscriptionInnerPageSource.ENGAGEMENT
                    AnalyticsManager.SubscriptionPageSource.LIKE_AND_COMMENT_DELETERS  -> AnalyticsManager.SubscriptionInnerPageSource.ENGAGEMENT
                    AnalyticsManager.SubscriptionPageSource.DELETED_TAGGED_POSTS       -> AnalyticsManager.SubscriptionInnerPageSource.ENGAGEMENT
                    AnalyticsManager.SubscriptionPageSource.SESSION                    -> AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN
                    AnalyticsManager.SubscriptionPageSource.RECENT_STORY_VIEW_ANALYSIS -> AnalyticsManager.SubscriptionInnerPageSource.STORY_VIEWERS
                }.value
            } else {
                0
            }

        // Kept in a field because runnable scrolls through this same manager.
        autoScrollLayoutManager = AutoScrollLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.recycler_view_sub_features).apply {
            layoutManager = autoScrollLayoutManager
        }

        products.addAll(subscriptionUIModel.mainData.promotedSubs)

        // The key must be set before initIAB runs below.
        base64EncodedPublicKey = XORCrypt.decrypt(Utilities.getEncryptedPublicKeyIAP())

        watchAnonymousStoryPromoModeEnabled = SubscriptionDataManager.subscriptionStatusModel?.watchAnonymousStoryPromoMode ?: false
        hideSuperFollow = SubscriptionDataManager.subscriptionStatusModel?.hideSuperFollow ?: false
        // The terms text scrolls inside its own view when shown and is removed from the layout
        // otherwise.
        if (subscriptionUIModel.mainData.shouldShowTermsText) {
            findViewById<TextView>(R.id.textview_subscription_terms).also {
                it.movementMethod = ScrollingMovementMethod()
                it.visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.textview_subscription_terms).visibility = View.GONE
        }

        // A cached inventory renders prices at once. Without one, billing starts only when state
        // is 0. Any other state starts nothing here, and onSubscriptionInventoryReceivedEvent
        // handles the inventory once the sticky event is posted.
        val storedInventory = SubscriptionDataManager.inventory
        if (storedInventory != null) {
            mInventory = storedInventory
            setProductsPriceUI(mInventory!!)
        } else if (SubscriptionDataManager.state == 0) {
            initIAB(false)
        }

        val subFeaturesList = SubFeaturesList2(this)
        // The feature fragments are wrapped in InfinitePagerAdapter so the carousel can loop.
        val mAdapter = ViewPagerAdapter(supportFragmentManager, subFeaturesList)
        wrappedAdapter = InfinitePagerAdapter(mAdapter)
        findViewById<InfiniteViewPager>(R.id.view_pager_sub).adapter = wrappedAdapter

        val innerPageSource = AnalyticsManager.SubscriptionInnerPageSource.fromValue(innerPageEnum) ?: AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN
        // The start index is the page number for the inner source minus pageOffset. With promo
        // mode on and MY_STORIES, the index is 2 minus 1, which is 1. A hidden super follow sends
        // SUPER_FOLLOW to 9 minus 9, which is 0.
        var pageOffset = if (watchAnonymousStoryPromoModeEnabled && innerPageSource != AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN && innerPageSource != AnalyticsManager.SubscriptionInnerPageSource.BLOCKERS_AND_PROFILE_VIEWERS) 1 else 0
        if (hideSuperFollow && innerPageSource == AnalyticsManager.SubscriptionInnerPageSource.SUPER_FOLLOW) {
            pageOffset = 9
        }
        findViewById<InfiniteViewPager>(R.id.view_pager_sub).setCurrentItem(
                when (innerPageSource) {
                    AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN, AnalyticsManager.SubscriptionInnerPageSource.BLOCKERS_AND_PROFILE_VIEWERS -> 0
                    AnalyticsManager.SubscriptionInnerPageSource.ANONYMOUS_STORYWATCH -> 1
                    AnalyticsManager.SubscriptionInnerPageSource.MY_STORIES -> 2
                    AnalyticsManager.SubscriptionInnerPageSource.STORY_VIEWERS -> 3
                    AnalyticsManager.SubscriptionInnerPageSource.MY_STORY_DETAIL_VIEWERS -> 4
                    AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_MY_STORIES -> 5
                    AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_LIST -> 6
                    AnalyticsManager.SubscriptionInnerPageSource.AD_FREE -> 7
                    AnalyticsManager.SubscriptionInnerPageSource.ENGAGEMENT -> 8
                    AnalyticsManager.SubscriptionInnerPageSource.SUPER_FOLLOW -> 9
                } - pageOffset
                , false)

        // Keeps the auto-scroll counter aligned with the page just chosen, so the first tick moves
        // one page on from it.
        page = findViewById<InfiniteViewPager>(R.id.view_pager_sub).realCurrentItem
        findViewById<InfiniteViewPager>(R.id.view_pager_sub).addOnPageChangeListener(SubscriptionPageListener2(this))

        handlerAutoScroll = Handler()
        // Touch listeners with ids 0 and 1 tell the shared ViewTouchListener whether the pager or
        // the feature list was touched.
        findViewById<InfiniteViewPager>(R.id.view_pager_sub).setOnTouchListener(ViewTouchListener(0, this))
        findViewById<RecyclerView>(R.id.recycler_view_sub_features).setOnTouchListener(ViewTouchListener(1, this))

        findViewById<InfiniteCirclePageIndicator>(R.id.infinite_circle_page_indicator).apply {
            setSnap(true)
            setViewPager(findViewById<InfiniteViewPager>(R.id.view_pager_sub))
        }
        /////////////////////
        //end carousel setup
        /////////////////////

        findViewById<Button>(R.id.button_continue_purchase).also {
            it.text = subscriptionUIModel.mainData.buttonText
        }

        val subscriptionProducts = subscriptionUIModel.mainData.promotedSubs
        // The first plan marked isSelected becomes selectedSKUId and sets the left, middle or
        // right flag for index 0, 1 or 2. If none is marked, nothing is preselected.
        if (subscriptionProducts != null && subscriptionProducts.isNotEmpty()) {
            for (i in subscriptionProducts.indices) {
                if (subscriptionProducts[i].isSelected) {
                    findViewById<ConstraintLayout>(R.id.linearlayout_subscription_option2).background =
                            if (Build.VERSION.SDK_INT > 23) {
                                getDrawable(R.drawable.rounded_corner_normal_sub_selected_v24)
                            } else {
                                getDrawable(R.drawable.rounded_corner_normal_sub_selected)
                            }
                    selectedSKUId = subscriptionProducts[i].subId
                    when (i) {
                        0 -> isLeftSubItemSelected = true
                        1 -> isMiddleSubItemSelected = true
                        2 -> isRightSubItemSelected = true
                    }
                    break
                }
            }

            // Without a free trial, the duration and its unit text are shown, with
            // durationTextSingular for a duration of 1. With a trial, that row is hidden and the
            // trial label is shown instead: the one-day string for 1, or days_trial formatted with
            // the count, such as 7.
            if (subscriptionProducts[0].freeTrialDays == null) {
                findViewById<TextView>(R.id.textview_subscription_option1_period).text = subscriptionProducts[0].duration.toString()
                findViewById<TextView>(R.id.textview_subscription_option1_period_desc).text =
                        if (subscriptionProducts[0].duration == 1) subscriptionProducts[0].durationTextSingular else subscriptionProducts[0].durationText
                findViewById<LinearLayout>(R.id.linear_layout_subscription_option1_period).visibility = View.VISIBLE

                findViewById<AppCompatTextView>(R.id.textview_free_trial_days_sub_opt1).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.textview_free_sub_opt1).visibility = View.GONE
            } else {
                findViewById<AppCompatTextView>(R.id.textview_free_trial_days_sub_opt1).text =
                        if (1 == subscriptionProducts[0].freeTrialDays) {
                            getString(R.string.subscription_navigation_one_day_free_trial)
                        } else {
                            val format_textview_subscription_option_free_trial = getString(R.string.days_trial)
                            String.format(format_textview_subscription_option_free_trial, subscriptionProducts[0].freeTrialDays)
                        }

                findViewById<LinearLayout>(R.id.linear_layout_subscription_option1_period).visibility = View.GONE
                findViewById<TextView>(R.id.textview_subscription_option1_period_desc).visibility = View.GONE

                findViewById<AppCompatTextView>(R.id.textview_free_trial_days_sub_opt1).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.textview_free_sub_opt1).visibility = View.VISIBLE
            }

            // Second plan, with the same trial and duration rules as the first.
            if (subscriptionProducts[1].freeTrialDays == null) {
                findViewById<TextView>(R.id.textview_subscription_option2_period).text = subscriptionProducts[1].duration.toString()
                findViewById<TextView>(R.id.textview_subscription_option2_period_desc).text =
                        if (subscriptionProducts[1].duration == 1) subscriptionProducts[1].durationTextSingular else subscriptionProducts[1].durationText

                findViewById<LinearLayout>(R.id.linear_layout_subscription_option2_period).visibility = View.VISIBLE

                findViewById<AppCompatTextView>(R.id.textview_free_trial_days_sub_opt2).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.textview_free_sub_opt2).visibility = View.GONE
            } else {
                findViewById<AppCompatTextView>(R.id.textview_free_trial_days_sub_opt2).text =
                        if (1 == subscriptionProducts[1].freeTrialDays) {
                            getString(R.string.subscription_navigation_one_day_free_trial)
                        } else {
                            val format_textview_subscription_option_free_trial = getString(R.string.days_trial)
                            String.format(format_textview_subscription_option_free_trial, subscriptionProducts[1].freeTrialDays)
                        }

                findViewById<LinearLayout>(R.id.linear_layout_subscription_option2_period).visibility = View.GONE
                findViewById<TextView>(R.id.textview_subscription_option2_period_desc).visibility = View.GONE

                findViewById<AppCompatTextView>(R.id.textview_free_trial_days_sub_opt2).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.textview_free_sub_opt2).visibility = View.VISIBLE
            }

            // Third plan, with the same rules. Indexes 0 to 2 are read directly, so fewer than
            // three plans throws here.
            if (subscriptionProducts[2].freeTrialDays == null) {
                findViewById<TextView>(R.id.textview_subscription_option3_period).text = subscriptionProducts[2].duration.toString()
                findViewById<TextView>(R.id.textview_subscription_option3_period_desc).text =
                        if (subscriptionProducts[2].duration == 1) subscriptionProducts[2].durationTextSingular else subscriptionProducts[2].durationText

                findViewById<LinearLayout>(R.id.linear_layout_subscription_option3_period).visibility = View.VISIBLE

                findViewById<AppCompatTextView>(R.id.textview_free_trial_days_sub_opt3).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.textview_free_sub_opt3).visibility = View.GONE
            } else {
                findViewById<AppCompatTextView>(R.id.textview_free_trial_days_sub_opt3).text =
                        if (1 == subscriptionProducts[2].freeTrialDays) {
                            getString(R.string.subscription_navigation_one_day_free_trial)
                        } else {
                            val format_textview_subscription_option_free_trial = getString(R.string.days_trial)
                            String.format(format_textview_subscription_option_free_trial, subscriptionProducts[2].freeTrialDays)
                        }

                findViewById<LinearLayout>(R.id.linear_layout_subscription_option3_period).visibility = View.GONE
                findViewById<TextView>(R.id.textview_subscription_option3_period_desc).visibility = View.GONE

                findViewById<AppCompatTextView>(R.id.textview_free_trial_days_sub_opt3).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.textview_free_sub_opt3).visibility = View.VISIBLE
            }

            // The badge shows the second plan's tag. INVISIBLE rather than GONE keeps its space in
            // the layout.
            if (subscriptionUIModel.mainData.promotedSubs != null && subscriptionUIModel.mainData.promotedSubs!!.isNotEmpty()) {
                if (subscriptionUIModel.mainData.promotedSubs!![1].tag != null) {
                    findViewById<AppCompatTextView>(R.id.texview_subscription_option2).text = subscriptionUIModel.mainData.promotedSubs!![1].tag
                    findViewById<AppCompatTextView>(R.id.texview_subscription_option2).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatTextView>(R.id.texview_subscription_option2).visibility = View.INVISIBLE
                }
            } else {
                findViewById<AppCompatTextView>(R.id.texview_subscription_option2).visibility = View.INVISIBLE
            }
        }

        // Ids 0 to 2 are the plan cards, 3 continues without purchase, 4 is the purchase button
        // and 5 is the close button, all routed through SubscriptionOptionClickListener.
        findViewById<LinearLayout>(R.id.linearlayout_subscription_option1).setOnClickListener(SubscriptionOptionClickListener(0, this))
        findViewById<ConstraintLayout>(R.id.linearlayout_subscription_option2).setOnClickListener(SubscriptionOptionClickListener(1, this))
        findViewById<LinearLayout>(R.id.linearlayout_subscription_option3).setOnClickListener(SubscriptionOptionClickListener(2, this))
        findViewById<LinearLayout>(R.id.linear_layout_continue_without_purchase).setOnClickListener(SubscriptionOptionClickListener(3, this))
        findViewById<Button>(R.id.button_continue_purchase).setOnClickListener(SubscriptionOptionClickListener(4, this))
        findViewById<AppCompatImageButton>(R.id.closeButton).setOnClickListener(SubscriptionOptionClickListener(5, this))

        } else {
            // Without a launch model the screen cannot be built, so it warns and closes.
            Utilities.showToast(this, R.string.error_warning, Toast.LENGTH_SHORT)
            finish()
        }
    }

    override fun onPause() {
        // Both scroll loops stop while paused, so they do not post to a hidden screen.
        handlerAutoScroll?.removeCallbacks(runnableAutoScroll)
        handler.removeCallbacks(runnable)
        super.onPause()
    }

    override fun onResume() {
        // Restarts the ten-second carousel loop. onPause removes it again, so resumes do not stack
        // copies of the loop.
        handlerAutoScroll?.postDelayed(runnableAutoScroll, delay.toLong())

        super.onResume()
        val closeFriends = AppPreferences.instance.getCloseFriendsList()
        // Close friends are fetched off the main thread only when the stored list is null or
        // empty.
        if (closeFriends == null || closeFriends.isEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                loadData()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop. A sticky inventory event posted earlier is
        // delivered when registration happens.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reads the inventory from SubscriptionDataManager, not from the event. It renders prices when
     * an inventory is present and restarts billing otherwise. Removing the sticky event stops it
     * from being delivered again on the next onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSubscriptionInventoryReceivedEvent(event: SubscriptionInventoryReceivedNotification) {
        mInventory = SubscriptionDataManager.inventory

        if (mInventory != null) {
            setProductsPriceUI(mInventory!!)
        } else {
            initIAB(false)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Requests the closest-friends resource. A UserList result adds each non-empty profile picture
     * URL. close_friends_found is true only for a PlainJsonResponse or EmptyResponse result.
     * SliderSetupTask then runs on the UI thread with that flag. Nothing happens if the activity
     * was destroyed before the callback.
     */
    private fun loadData() {
        var close_friends_found = false

        DataManager.instance.fetch(listOf(InstagramResourceIdentifier.closestFriendsInfo)) {
            if (!isDestroyed) {
                for ((first, second) in it) {
                    // Entries with a null identifier are skipped.
                    val identifier = first as InstagramResourceIdentifier? ?: continue
                    when (identifier) {
                        InstagramResourceIdentifier.closestFriendsInfo -> {

                            if (second is UserList) {
                                val closest_friends = UserList(second.rawJson).users
                                for (j in closest_friends.indices) {
                                    val instagramUser = closest_friends[j]
                                    if (!instagramUser.profilePicture.isNullOrEmpty()) {
                                        profilePicturesUrlList.add(instagramUser.profilePicture!!)
                                    }
                                }
                            }

                            close_friends_found = ((second is PlainJsonResponse) || (second is EmptyResponse))
                        }
                        else -> {
                        }
                    }
                }
                runOnUiThread(SliderSetupTask(this, close_friends_found))
            }
        }
    }

    private fun setProductsPriceUI(inventory: Inventory) {
        // baseSubIndex is the first of plans 0 to 2 marked isBase, or -1 when none is.
        var baseSubIndex = -1
        for (i in 0..2) {
            if (products[i].isBase) {
                baseSubIndex = i
                break
            }
        }

        for (x in 0..2) {
            val currentSKU: SkuDetails? = inventory.getSkuDetails(products[x].subId)
            val basePlanSKU: SkuDetails? = if (baseSubIndex != -1) inventory.getSkuDetails(products[baseSubIndex].subId) else null
            // Missing details for this plan or for the base plan stop the render and restart
            // billing. With no base plan, this happens on the first plan.
            if ((currentSKU == null) || (basePlanSKU == null)) {
                initIAB(false)
                return
            }

            val period = products[x].perType
            val isCurrencyEnabled: Boolean = products[x].shouldShowPerTime
            // A plan shows its full price when shouldShowFullPrice is set, except for a 30-day
            // monthly plan while the second plan has no free trial. For example, 30 days, "month"
            // and a null trial on the second plan give false.
            val onSale = products[x].shouldShowFullPrice
                    && (products[x].durationDays != 30 || period != "month" || products[1].freeTrialDays != null)
            applyPriceRow(x, currentSKU, period, isCurrencyEnabled, onSale, basePlanSKU, baseSubIndex)
        }
    }

    /**
     * Fills one plan's card. It sets the price row, an optional per-period label, the struck full
     * price and the height of the free label that depends on it, and the saving badge measured
     * against the base plan.
     */
    private fun applyPriceRow(index: Int, currentSKU: SkuDetails, period: String, isCurrencyEnabled: Boolean, onSale: Boolean, basePlanSKU: SkuDetails, baseSubIndex: Int) {

        // render data
        when (index) {
            0 -> {
                findViewById<TextView>(R.id.textview_subscription_option1_price)
            }
            1 -> {
                findViewById<TextView>(R.id.textview_subscription_option2_price)
            }
            else -> {
                findViewById<TextView>(R.id.textview_subscription_option3_price)
            }
        }.apply {
            // Trial plans show the store price followed by 0.00. Other plans show a per-month or
            // per-week figure, and any other period leaves the text unchanged.
            if (products[index].freeTrialDays != null) {
                text = "${currentSKU.price} ${"0.00"}"
            } else {
                when (period) {
                    "month" -> {
                        text = if (showRoundedPrice) {
                            "${currentSKU.price} ${getBillingRoundedPriceString(currentSKU, products[index].durationDays, false)}"
                        } else {
                            "${currentSKU.price} ${getBillingPriceString(currentSKU, products[index].durationDays, false)}"
                        }
                    }
                    "week" -> {
                        text = if (showRoundedPrice) {
                            "${currentSKU.price} ${getBillingRoundedPriceString(currentSKU, products[index].durationWeeks, true)}"
                        } else {
                            "${currentSKU.price} ${getBillingPriceString(currentSKU, products[index].durationWeeks, true)}"
                        }
                    }
                }
            }
            visibility = View.VISIBLE
        }

        // The per-month or per-week label appears only when shouldShowPerTime is set. Otherwise
        // INVISIBLE keeps its space.
        if (isCurrencyEnabled) {
            when (index) {
                0 -> {
                    findViewById<TextView>(R.id.textview_subscription_option1_discount_period)
                }
                1 -> {
                    findViewById<TextView>(R.id.textview_subscription_option2_discount_period)
                }
                else -> {
                    findViewById<TextView>(R.id.textview_subscription_option3_discount_period)
                }
            }.apply {
                text = when (period) {
                    "month" -> {
                        getString(R.string.per_month_sub)
                    }
                    "week" -> {
                        getString(R.string.per_week_sub)
                    }
                    else -> {
                        ""
                    }
                }
                visibility = View.VISIBLE
            }
        } else {
            when (index) {
                0 -> {
                    findViewById<TextView>(R.id.textview_subscription_option1_discount_period)
                }
                1 -> {
                    findViewById<TextView>(R.id.textview_subscription_option2_discount_period)
                }
                else -> {
                    findViewById<TextView>(R.id.textview_subscription_option3_discount_period)
                }
            }.apply {
                visibility = View.INVISIBLE
            }
        }

        val textViewDevelopersSubFullPrice: TextView
        val textViewFreeSubOpt: AppCompatTextView
        when (index) {
            0 -> {
                textViewDevelopersSubFullPrice = findViewById(R.id.textview_subscription_option1_full_price)
                textViewFreeSubOpt = findViewById(R.id.textview_free_sub_opt1)
            }
            1 -> {
                textViewDevelopersSubFullPrice = findViewById(R.id.textview_subscription_option2_full_price)
                textViewFreeSubOpt = findViewById(R.id.textview_free_sub_opt2)
            }
            else -> {
                textViewDevelopersSubFullPrice = findViewById(R.id.textview_subscription_option3_full_price)
                textViewFreeSubOpt = findViewById(R.id.textview_free_sub_opt3)
            }
        }
        //sale
        if (onSale) {
            textViewDevelopersSubFullPrice.text = currentSKU.originalPrice
            textViewDevelopersSubFullPrice.visibility = View.VISIBLE
            textViewFreeSubOpt.layoutParams.height = Utilities.convertDpToPixel(33f, this).toInt()
        } else {
            textViewDevelopersSubFullPrice.visibility = View.INVISIBLE
            textViewFreeSubOpt.layoutParams.height = Utilities.convertDpToPixel(48f, this).toInt()
        }
        textViewFreeSubOpt.requestLayout()

        // discount
        if (baseSubIndex != -1 && products[index].showDiscount) {
            // Both costs are per day, with the current one multiplied by 100, so their ratio is a
            // whole percentage of the base cost. A base of 9.99 over 30 days is 0.333 a day. A
            // plan of 59.99 over 365 days gives 16.44, and 16.44 divided by 0.333 truncates to 49,
            // so the badge shows 51.
            val basePrice = currentSKU.priceAmountMicros.toFloat() / 1000000 / products[index].durationDays * 100
            val baseCost = basePlanSKU.priceAmountMicros.toFloat() / 1000000 / products[baseSubIndex].durationDays
            val discount = (basePrice / baseCost).toInt()
            val inflatedPrice = 100 - discount

            when (index) {
                0 -> {
                    findViewById<AppCompatTextView>(R.id.textview_subscription_option1_discount)
                }
                1 -> {
                    findViewById<AppCompatTextView>(R.id.textview_subscription_option2_discount)
                }
                else -> {
                    findViewById<AppCompatTextView>(R.id.textview_subscription_option3_discount)
                }
            }.apply {
                text = String.format(getString(R.string.save_discount_text), inflatedPrice)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Converts micros to currency units. Weekly plans divide by duration, taken as a week count.
     * Monthly plans turn days into months with integer division, so 90 becomes 3 and 45 becomes 1.
     * A price of 29.99 over 90 days is 9.9966, which formats as 10.00.
     */
    private fun getBillingPriceString(sku: SkuDetails, duration: Int, useWeekly: Boolean): String {

        var calculationAppliedDuration = duration
        val pricePerPeriod: Float
        if (useWeekly) {
            pricePerPeriod = (sku.priceAmountMicros.toFloat() / 1000000)
        } else {
            pricePerPeriod = (sku.priceAmountMicros.toFloat() / 1000000)
            calculationAppliedDuration /= 30
        }

        val pricePerDay = pricePerPeriod / calculationAppliedDuration
        return DecimalFormat("0.00").format(pricePerDay)
    }

    private fun getBillingRoundedPriceString(sku: SkuDetails, duration: Int, useWeekly: Boolean): String {

        var calculationAppliedDuration = duration
        var price = "0.00"
        var decimalFormat: DecimalFormat
        val pricePerDay: Double
        val pricePerPeriod: Double
        val isTrimCandidate: Boolean

        // Micros are converted to currency units as a double.
        pricePerPeriod = (sku.priceAmountMicros.toDouble() / 1000000)

        // The price counts as whole when it equals its integer part. In that case the per-period
        // value is cut to an int, not rounded: 12.00 over 90 days gives 4, and 10.00 over 90 days
        // gives 3.33, shown as 3.
        isTrimCandidate = pricePerPeriod == ((pricePerPeriod.toInt() * 100) / 100).toDouble()

        if (!useWeekly) {
            // Days become months by integer division, the same as in getBillingPriceString.
            calculationAppliedDuration /= 30
        }
        pricePerDay = pricePerPeriod / calculationAppliedDuration

        if (isTrimCandidate) {  // prices without a fractional part are shown as whole numbers, ie. 12.00 -> 12
            price = pricePerDay.toInt().toString()
        } else if (pricePerDay > 20) {
            println(pricePerDay)
            val whole = pricePerDay.toInt()
            val lastDigit = whole % 10
            println(lastDigit)
            val finalPerPrice: Int
            if (lastDigit < 5) {
                val testCheck = pricePerDay - whole + lastDigit
                if (testCheck >= 4.98) {
                    println("> 4.98")
                    finalPerPrice = (pricePerDay + 0.01).toInt()
                } else {
                    println(testCheck)
                    println("< 4.98")
                    finalPerPrice = whole - lastDigit
                }
            } else {
                val testCheck = pricePerDay - whole + lastDigit
                if (testCheck >= 9.98) {
                    println("> 9.98")
                    finalPerPrice = (pricePerDay + 0.01).toInt()
                } else {
                    println(testCheck)
                    println("< 9.98")
                    finalPerPrice = whole - (lastDigit - 5)
                }
            }
            println(finalPerPrice)
            decimalFormat = DecimalFormat("0.00")
            // Rounding DOWN keeps a value such as 19.99 from being shown as 20.00 because of float
            // error.
            decimalFormat.roundingMode = RoundingMode.DOWN
            price = decimalFormat.format(finalPerPrice - 0.01)
        } else {
            if (pricePerDay < 0.098) {  // values below 0.098 are used as is
                decimalFormat = DecimalFormat("0.00")
                price = decimalFormat.format(pricePerDay)
            } else if ((pricePerDay > 0.098) and (pricePerDay < 0.98)) {
                println(pricePerDay)
                val tensMark = (pricePerDay * 10).toInt()
                val baseTenPrice = tensMark / 10.0
                println(baseTenPrice)
                val hundredsMark = (pricePerDay * 100).toInt()
                val hundredsPrice = hundredsMark / 100.0
                println(hundredsPrice)
                val hundredsDiff = hundredsPrice - baseTenPrice
                if (hundredsDiff < 0.089) {
                    println(hundredsDiff)
                    println("smaller than .09")
                    decimalFormat = DecimalFormat("0.00")
                    decimalFormat.roundingMode = RoundingMode.DOWN
                    price = decimalFormat.format(baseTenPrice - 0.01)
                } else {
                    println("last digits: .09")
                    println(hundredsPrice)
                    price = hundredsPrice.toString()
                }
            } else {
                // From 0.98 to 20, a fractional part under 0.98 gives the whole number minus 0.01,
                // so 7.45 shows 6.99. Fractions from 0.98 up are truncated, so 7.985 shows 7.98.
                val fractionalPart = pricePerDay - pricePerDay.toInt()
                if (fractionalPart < (.98f)) {
                    decimalFormat = DecimalFormat("0.00")
                    price = decimalFormat.format(pricePerDay - fractionalPart - 0.01)
                } else {
                    decimalFormat = DecimalFormat("0.00")
                    decimalFormat.roundingMode = RoundingMode.DOWN
                    price = decimalFormat.format(pricePerDay)
                }
            }
        }
        return price
    }

    /**
     * A fixed list of carousel fragments in which the count is the list size and each position
     * returns its fragment. InfinitePagerAdapter wraps it for looping.
     */
    inner class ViewPagerAdapter(fragmentManager: FragmentManager, mFragments: ArrayList<Fragment>) : FragmentPagerAdapter(fragmentManager) {
        private val mFragments: ArrayList<Fragment>

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        init {
            this.mFragments = mFragments
        }
    }

}
