/*
 * Shows a special-offer screen that either sells a selected subscription through the in-app
 * billing helper or, for a refund offer, forwards the user to the main subscription screen.
 * onCreate reads the SKU, meta id, offer type and page from the intent, fills a blurred preview of
 * friend profile pictures from cached preferences, and then refreshes that preview from
 * DataManager on a background coroutine. Billing state is shared through mHelper, currentInventory
 * and the mSubscription* fields. initIAB sets the helper up and queries inventory before any
 * purchase. Both an existing subscription and a finished purchase end in verifyPurchase, which
 * reports the purchase to the backend through SpecialOfferCallback.
 */
package com.app.followco.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.followco.InstafracApplication
import com.app.followco.R
import app.auth.API
import app.bootstrap.AppPreferences
import app.bootstrap.ConfigCallback
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionDataManager
import app.bootstrap.AnalyticsManager.SubscriptionPageSource
import app.bootstrap.AnalyticsManager.SubscriptionScreenSource
import app.bootstrap.SubscriptionInventoryReceivedNotification
import app.api.model.EmptyResponse
import app.api.model.InstagramResourceIdentifier
import app.api.model.PlainJsonResponse
import app.api.model.PrivacySettings
import app.api.model.SubscriptionUserActionRequest
import app.api.model.UserList
import billing.IabHelper
import billing.IabResult
import billing.Inventory
import app.util.Utilities
import app.ui.SpecialOfferCallback
import app.ui.SpecialOfferUpdateRunnable
import com.app.followco.util.XORCrypt
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.squareup.picasso.Picasso
import io.fabric.sdk.android.Fabric
import jp.wasabeef.picasso.transformations.BlurTransformation
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscriptionSpecialOfferActivity : BaseActivity() {

    /**
     * Holds the log tag and an alert helper that works for any Activity, not only this one.
     */
    companion object {
        val TAG = SubscriptionSpecialOfferActivity::class.java.simpleName

        /**
         * Skips destroyed activities because building a dialog on a destroyed window would fail; a
         * null message gives a dialog with only the OK button.
         */
        fun alert(activity: Activity, message: String?) {
            if (!activity.isDestroyed) {
                AlertDialog.Builder(activity).setMessage(message).setPositiveButton(activity.getString(R.string.ok), null).create().show()
            }
        }
    }

    /**
     * Kept false so the base activity does not show an interstitial ad when this screen opens.
     */
    override var canShowInterstitialAdOnViewDidLoad: Boolean = false

    /**
     * Preview picture URLs. They come first from the preferences cache in onCreate and are then
     * replaced by loadData; setCustomerFriendsUI reads them.
     */
    var profilePicturesUrlList: MutableList<String>? = null
    /**
     * Comes from the "metaId" extra. verifyPurchase force-unwraps it, so verification throws if
     * the extra was missing or empty.
     */
    private var metaId: String? = null
    /**
     * Becomes true once a purchase of the selected SKU finishes, or once the inventory query finds
     * a latest subscription. While it and mAutoRenewEnabled are both true, purchase clicks
     * re-verify instead of buying again.
     */
    private var mSubscribedActive = false


    private lateinit var mOrderId: String
    private var mAutoRenewEnabled = false
    /**
     * Created only by initIAB and replaced on each call. Being null is how the click handler knows
     * setup has not started yet.
     */
    private var mHelper: IabHelper? = null
    /**
     * Comes from SubscriptionDataManager when that manager already has an inventory; otherwise it
     * is the first inventory returned by this screen's own query.
     */
    private var currentInventory: Inventory? = null

    /**
     * The SKU to sell, from the "purchaseSubID" extra. Purchase results for any other SKU are
     * ignored.
     */
    private var selectedSKUId: String? = null
    /**
     * Set only when onCreate finds a non-empty cached picture list.
     */
    var isCacheExist = false


    private var screenEnum = SubscriptionScreenSource.OFFER.value
    /**
     * Both pageEnum and type come from intent extras. type 1 is the free-trial purchase layout and
     * type 2 is the refund layout; any other value leaves the button without a click action.
     */
    private var pageEnum = 0
    private var type = 0

    /**
     * The friend count shown by the counter animation; 0 keeps the counter hidden.
     */
    var totalCount = 0

    /**
     * Filled in onCreate from the decrypted key and handed to IabHelper for purchase signature
     * checks; it must be set before initIAB runs.
     */
    private var base64EncodedPublicKey = ""
    /**
     * These four values plus mOrderId describe the last known purchase, copied from either the
     * purchase listener or the inventory query, and verifyPurchase sends them.
     */
    private var mSubscriptionSku = ""
    private var mSubscriptionToken = ""
    private var mSubscriptionDeveloperPayload = ""
    private var mSubscriptionRawJson = ""

    /**
     * Called through mHelper.handleActivityResult from onActivityResult once the billing flow
     * started in onSubscriptionPurchaseClicked returns.
     */
    private var mPurchaseFinishedListener =
        IabHelper.OnIabPurchaseFinishedListener { result, purchase ->
            if (mHelper == null && !isDestroyed) {
                Utilities.hideProgressDialog()
                return@OnIabPurchaseFinishedListener
            }

            // On failure, the message is logged to Crashlytics and the progress dialog is closed,
            // with no verification.
            if (result.isFailure && !isDestroyed) {
                // A response code of -1005 skips the alert but is still logged.
                if (result.responseCode != -1005) {
                    alert(getString(R.string.cannot_purchase) + " " + result.userMessage)
                }
                try {
                    val message =
                        "(SubTriple)Subscription P Error: ${result.responseCode} ${result.userMessage}"
                    try {
                        // Fabric is initialised with Answers before logging. Any exception while
                        // logging is swallowed so it cannot block hiding the dialog.
                        Fabric.with(InstafracApplication.instance, Answers())
                        if (API.getInstance().isUserLoggedIn()) {
                            Crashlytics.setUserIdentifier(API.getInstance().uid)
                        }
                        Crashlytics.log(message)
                    } catch (e: Exception) {
                    }

                    val props = HashMap<String, String>()
                    props["desc"] = result.userMessage
                } catch (e: Exception) {
                }

                Utilities.hideProgressDialog()
                return@OnIabPurchaseFinishedListener
            }

            if (purchase != null) {
                // Only a purchase of the SKU this screen offered updates state; a purchase with a
                // different SKU leaves the progress dialog as it is.
                if (purchase.sku == selectedSKUId) {
                    mSubscribedActive = true

                    mAutoRenewEnabled = purchase.isAutoRenewing
                    mSubscriptionSku = purchase.sku
                    mSubscriptionToken = purchase.token
                    mSubscriptionRawJson = purchase.originalJson
                    mSubscriptionDeveloperPayload = purchase.developerPayload
                    mOrderId = purchase.orderId

                    // Verification reads the fields stored just above, so it must come after them.
                    this@SubscriptionSpecialOfferActivity.verifyPurchase()

                    // Asks the shared subscription manager to refresh its billing setup in the
                    // background so other screens see the new purchase; failures are ignored.
                    try {
                        SubscriptionDataManager.launchSetupInBackground(InstafracApplication.instance)
                    } catch (e: Exception) {

                    }
                }
            }
        }

    /**
     * Shows an alert with the given message unless the activity is already destroyed.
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
     * Called from an IO coroutine in onCreate. DataManager returns (identifier, response) pairs
     * for the customer-friends preview. A UserList response fills totalCount and the picture URLs,
     * skipping empty URLs, and the outcome is handed to SpecialOfferUpdateRunnable on the UI
     * thread.
     */
    private fun loadData() {
        var didLoadData = false
        val identifiers = listOf(
            InstagramResourceIdentifier.customerFriendsPreview
        )
        DataManager.instance.fetch(identifiers) { data ->
            if (!isDestroyed) {
                // The URL list is reset for each result, so with several results only the last
                // one's URLs remain. With a single identifier, the list holds the newest fetch.
                data.forEach { result ->
                    profilePicturesUrlList = ArrayList()
                    val identifier = result.first ?: return@forEach
                    when (identifier) {
                        InstagramResourceIdentifier.customerFriendsPreview -> {

                            when (val response = result.second) {
                                is UserList -> {
                                    // Re-parses the response from its raw JSON into a fresh
                                    // UserList before reading the count and users.
                                    val usersList = UserList(response.rawJson)
                                    totalCount = usersList.totalCount
                                    usersList.users.forEach {
                                        val profilePicture = it.profilePicture
                                        if (!profilePicture.isNullOrEmpty()) {
                                            profilePicturesUrlList?.add(it.profilePicture)
                                        }
                                    }
                                }
                            }
                            // True only for PlainJsonResponse or EmptyResponse; a UserList
                            // response leaves it false.
                            didLoadData =
                                    result.second is PlainJsonResponse || result.second is EmptyResponse
                        }
                        else -> {}
                    }
                }

                // Hands the outcome to SpecialOfferUpdateRunnable on the UI thread, since this
                // callback may run on another thread.
                runOnUiThread(SpecialOfferUpdateRunnable(this, didLoadData))
            }
        }

    }


    /**
     * Starts a subscription purchase for selectedSKUId, or re-verifies an active auto-renewing
     * one. It is called directly by the button once the helper exists, and by the inventory query
     * when doPurchase is true.
     */
    fun onSubscriptionPurchaseClicked() {
        // Ignores taps while the helper is running another async operation, so two billing flows
        // cannot overlap.
        if (mHelper != null && mHelper!!.isAsyncInProgress) {
            return
        }

        if (mHelper != null) {
            // Check if IAB is okay
            if (!mHelper!!.isSetupDone) {
                Utilities.showToast(this, getString(R.string.cannot_purchase), Toast.LENGTH_LONG)
                return
            }
        }

        // An active, auto-renewing subscription is never bought again. It is re-verified only when
        // token, SKU and payload are all known; otherwise the tap does nothing.
        if (mSubscribedActive && mAutoRenewEnabled) {
            if (mSubscriptionToken.isNotEmpty() && mSubscriptionSku.isNotEmpty() && mSubscriptionDeveloperPayload.isNotEmpty()) {
                this@SubscriptionSpecialOfferActivity.verifyPurchase()
            }
            return
        }

        // The dialog may still be open from initIAB's inventory query, so it is shown only if not
        // already visible.
        if (!Utilities.isProgressDialogShowing()) {
            Utilities.showProgressDialog(this)
        }
        // A fresh random developer payload for each purchase; it comes back on the Purchase and is
        // sent by verifyPurchase.
        val developerPayload = UUID.randomUUID().toString()

        // When a SKU is already known from an earlier purchase or from inventory, it is passed
        // along with the new SKU; otherwise null is passed.
        val moreSkus = if (!TextUtils.isEmpty(this@SubscriptionSpecialOfferActivity.mSubscriptionSku)) {
            val skus = ArrayList<String>()
            skus.add(this@SubscriptionSpecialOfferActivity.mSubscriptionSku)
            skus
        } else {
            null
        }
        try {
            // Does nothing if mHelper is null. The result reaches mPurchaseFinishedListener
            // through onActivityResult with request code 10002.
            mHelper?.launchPurchaseFlow(
                this,
                selectedSKUId,
                "subs",
                moreSkus,
                10002,
                mPurchaseFinishedListener,
                developerPayload
            )
        } catch (e: Exception) {
            // If launching throws, the screen reports a generic error and closes.
            if (!isDestroyed) {
                Utilities.hideProgressDialog()
                Utilities.showToast(
                    this,
                    getString(R.string.error_warning),
                    Toast.LENGTH_LONG
                )
                this@SubscriptionSpecialOfferActivity.finish()
            }
        }


    }

    /**
     * Shows the animated friend count when it is non-zero, then blurs and shows preview pictures.
     * Called from onCreate with cached data and, presumably, again after loadData.
     */
    fun setCustomerFriendsUI() {
        if (totalCount != 0) {
            startCountAnimation()
            findViewById<AppCompatTextView>(R.id.text_view_total_count).visibility = View.VISIBLE
        }

        // Only list sizes 2, 4 and 6 or more fill slots; other sizes show no pictures. The order
        // is: items 0 and 1 go to slots 3 and 4, items 2 and 3 go to slots 2 and 5, and items 4
        // and 5 go to slots 1 and 6. Items beyond the sixth are ignored, and empty URLs leave
        // their card hidden.
        profilePicturesUrlList?.let { list ->
            if (list.size == 2) {
                if (list[0].isNotEmpty()) {
                    setBlurToTheImage(list[0], findViewById<ImageView>(R.id.image_view_sample_profile_pic_3), findViewById<CardView>(R.id.card_view_sample_profile_pic_3))
                }
                if (list[1].isNotEmpty()) {
                    setBlurToTheImage(list[1], findViewById<ImageView>(R.id.image_view_sample_profile_pic_4), findViewById<CardView>(R.id.card_view_sample_profile_pic_4))
                }
            } else if (list.size == 4) {
                if (list[0].isNotEmpty()) {
                    setBlurToTheImage(list[0], findViewById<ImageView>(R.id.image_view_sample_profile_pic_3), findViewById<CardView>(R.id.card_view_sample_profile_pic_3))
                }
                if (list[1].isNotEmpty()) {
                    setBlurToTheImage(list[1], findViewById<ImageView>(R.id.image_view_sample_profile_pic_4), findViewById<CardView>(R.id.card_view_sample_profile_pic_4))
                }

                if (list[2].isNotEmpty()) {
                    setBlurToTheImage(list[2], findViewById<ImageView>(R.id.image_view_sample_profile_pic_2), findViewById<CardView>(R.id.card_view_sample_profile_pic_2))
                }

                if (list[3].isNotEmpty()) {
                    setBlurToTheImage(list[3], findViewById<ImageView>(R.id.image_view_sample_profile_pic_5), findViewById<CardView>(R.id.card_view_sample_profile_pic_5))
                }

            } else if (list.size >= 6) {

                if (list[0].isNotEmpty()) {
                    setBlurToTheImage(list[0], findViewById<ImageView>(R.id.image_view_sample_profile_pic_3), findViewById<CardView>(R.id.card_view_sample_profile_pic_3))
                }
                if (list[1].isNotEmpty()) {
                    setBlurToTheImage(list[1], findViewById<ImageView>(R.id.image_view_sample_profile_pic_4), findViewById<CardView>(R.id.card_view_sample_profile_pic_4))
                }

                if (list[2].isNotEmpty()) {
                    setBlurToTheImage(list[2], findViewById<ImageView>(R.id.image_view_sample_profile_pic_2), findViewById<CardView>(R.id.card_view_sample_profile_pic_2))
                }

                if (list[3].isNotEmpty()) {
                    setBlurToTheImage(list[3], findViewById<ImageView>(R.id.image_view_sample_profile_pic_5), findViewById<CardView>(R.id.card_view_sample_profile_pic_5))
                }

                if (list[4].isNotEmpty()) {
                    setBlurToTheImage(list[4], findViewById<ImageView>(R.id.image_view_sample_profile_pic_1), findViewById<CardView>(R.id.card_view_sample_profile_pic_1))
                }

                if (list[5].isNotEmpty()) {
                    setBlurToTheImage(list[5], findViewById<ImageView>(R.id.image_view_sample_profile_pic_6), findViewById<CardView>(R.id.card_view_sample_profile_pic_6))
                }
            }
        }
    }

    /**
     * Counts from 0 up to totalCount over one second, rewriting the counter text on every frame.
     */
    fun startCountAnimation() {
        val valueAnimator = ValueAnimator.ofInt(0, totalCount)
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener { animation ->
            if (!isDestroyed) {
                // Splits the value into tens and last digit, separated by two spaces. For example,
                // 37 gives no = 3 and unit = 7, shown as "3  7", and 142 shows as "14  2".
                val no = (animation.animatedValue as Int) / 10
                val unit = (animation.animatedValue as Int) % 10
                findViewById<AppCompatTextView>(R.id.text_view_total_count)?.let {
                    it.text = "$no  ${unit}".format()
                }
            }
        }
        valueAnimator.start()
    }

    /**
     * Sends the stored purchase to the backend; SpecialOfferCallback handles the reply and is
     * expected to close the progress dialog.
     */
    private fun verifyPurchase() {
        Utilities.showProgressDialog(this)
        // The SKU is saved so that later inventory queries in initIAB also include it.
        AppPreferences.instance.subscriptionIdToBeSent = this@SubscriptionSpecialOfferActivity.mSubscriptionSku
        // Throws if metaId is null. page and screen values come from the intent and the OFFER
        // source.
        val request = SubscriptionUserActionRequest(metaId!!,
            screenEnum, pageEnum, 0, this@SubscriptionSpecialOfferActivity.mSubscriptionRawJson, this@SubscriptionSpecialOfferActivity.mSubscriptionToken, this@SubscriptionSpecialOfferActivity.mSubscriptionSku, this@SubscriptionSpecialOfferActivity.mSubscriptionDeveloperPayload)
        DataManager.instance.updateAndroidSubscription(request, SpecialOfferCallback(this))
    }

    /**
     * Loads the URL with Picasso through a blur transform (radius 15, sampling 3) and shows the
     * card at once; the card is visible while the image is still loading.
     */
    private fun setBlurToTheImage(profilePicUrl: String, imageView: ImageView, cardView: CardView) {
        Picasso.get().load(profilePicUrl).transform(BlurTransformation(this, 15, 3)).into(imageView)
        cardView.visibility = View.VISIBLE
    }

    /**
     * Request code 777 passes RESULT_OK back to the caller and closes this screen. Every result,
     * including 777, is then offered to the billing helper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 777) {

            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
            }

            finish()

        }

        // Without a helper, super.onActivityResult is not called at all.
        val mHelper = this.mHelper ?: return

        // The helper consumes its own purchase request code and runs mPurchaseFinishedListener;
        // other codes go to the base class.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_offer_data_summary)

        // Each extra is read only when present and non-empty, so absent extras keep their field
        // defaults (null SKU, null metaId, type 0, page 0).
        if (intent != null && intent!!.extras != null && !intent!!.getStringExtra("purchaseSubID").isNullOrEmpty())
            selectedSKUId = intent!!.getStringExtra("purchaseSubID")

        if (intent != null && intent!!.extras != null && !intent!!.getStringExtra("metaId").isNullOrEmpty()) {
            metaId = intent!!.getStringExtra("metaId")
        }

        if (intent != null) {
            if (intent!!.extras != null && intent!!.extras!!.containsKey("type")) {
                type = intent!!.getIntExtra("type", 0)
            }
        }

        if (intent != null) {
            if (intent!!.extras != null && intent!!.extras!!.containsKey("pageEnum")) {
                pageEnum = intent!!.getIntExtra("pageEnum", 0)
            }
        }


        // Cached pictures and count are shown immediately, before the network refresh in loadData
        // finishes.
        profilePicturesUrlList = AppPreferences.instance.getCustomerFriendsList()
        totalCount = AppPreferences.instance.getCustomerFriendsTotalCount()
        if (!profilePicturesUrlList.isNullOrEmpty()) {
            isCacheExist = true
            setCustomerFriendsUI()
        }

        // A new unscoped IO coroutine runs loadData. It is not cancelled with the activity, so its
        // callback checks isDestroyed.
        CoroutineScope(Dispatchers.IO).launch {
            loadData()
        }

        // The decrypted key must be ready before the type 1 branch below, which can call initIAB.
        base64EncodedPublicKey = XORCrypt.decrypt(Utilities.getEncryptedPublicKeyIAP())

        when (type) {
            1 -> {
                findViewById<Button>(R.id.button_try_now).text = getString(R.string.try_now_for_free)
                findViewById<ConstraintLayout>(R.id.constraint_layout_free_trial_container).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.constraint_layout_refund_container).visibility = View.GONE

                // The shared manager's inventory is reused when it exists. Otherwise this screen
                // sets up billing itself, but only when the manager's state is 0; other states
                // presumably rely on the sticky inventory event instead.
                if (SubscriptionDataManager.inventory != null) {
                    currentInventory = SubscriptionDataManager.inventory
                } else {
                    if (SubscriptionDataManager.state == 0) {
                        initIAB(false)
                    }
                }
            }

            2 -> {
                findViewById<Button>(R.id.button_try_now).text = getString(R.string.refund_my_money)
                findViewById<ConstraintLayout>(R.id.constraint_layout_free_trial_container).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.constraint_layout_refund_container).visibility = View.VISIBLE
            }
        }

        // The button action depends on type. type 1 buys or sets up billing first, and type 2
        // opens the main subscription screen. Any other type does nothing.
        findViewById<Button>(R.id.button_try_now).setOnClickListener {
            when (type) {
                1 -> {
                    // With no helper yet, setup runs first, and the inventory callback continues
                    // into the purchase because doPurchase is true.
                    if (mHelper == null) {
                        initIAB(true)
                    } else {
                        onSubscriptionPurchaseClicked()
                    }
                }

                2 -> {
                    // If the status model is already loaded, the subscription screen opens at
                    // once; otherwise the config is fetched first.
                    if (SubscriptionDataManager.subscriptionStatusModel != null) {

                            SubscriptionDataManager.openSubscriptionScreen(
                                this@SubscriptionSpecialOfferActivity,
                                SubscriptionPageSource.MAIN_SCREEN_TRY_FOR_FREE
                            )
                            finish()
                    }
                    else {
                        // The screen closes after the config arrives whether or not it succeeded.
                        // A null PrivacySettings only shows an error toast.
                        Utilities.showProgressDialog(this)
                        SubscriptionDataManager.fetchConfig(this@SubscriptionSpecialOfferActivity, object : ConfigCallback {
                            override fun onConfigLoaded(privacySettings: PrivacySettings?) {
                                if (!this@SubscriptionSpecialOfferActivity.isDestroyed) {
                                    Utilities.hideProgressDialog()
                                    if (privacySettings != null) {
                                        SubscriptionDataManager.openSubscriptionScreen(
                                            this@SubscriptionSpecialOfferActivity,
                                            SubscriptionPageSource.MAIN_SCREEN_TRY_FOR_FREE
                                        )
                                    } else {
                                        Utilities.showToast(
                                            this@SubscriptionSpecialOfferActivity,
                                            R.string.error_warning,
                                            Toast.LENGTH_SHORT
                                        )
                                    }
                                    finish()
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Registration happens from onStart to onStop, so sticky inventory events posted while the
     * screen was stopped are delivered on the next onStart.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread when SubscriptionDataManager reports an inventory. A null inventory
     * in the manager makes this screen query billing itself, without purchasing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSubscriptionInventoryReceivedEvent(event: SubscriptionInventoryReceivedNotification) {
        currentInventory = SubscriptionDataManager.inventory
        if (currentInventory == null) {
            initIAB(false)
        }
        // The sticky event is removed after handling so it is not delivered again on every
        // onStart.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Creates a new IabHelper, replacing any earlier one, and starts setup with a progress dialog.
     * After setup succeeds it queries subscriptions for selectedSKUId and any saved SKU. An
     * existing subscription is verified; otherwise doPurchase decides whether to start buying or
     * just close the dialog.
     */
    private fun initIAB(doPurchase: Boolean?) {
        mHelper = IabHelper(this, base64EncodedPublicKey)

        if(mHelper != null) {
            mHelper!!.enableDebugLogging(Utilities.isDebuggable())
        }

        // This dialog stays open through the query. It is closed on each error path, or, when
        // doPurchase is true, by the purchase flow.
        Utilities.showProgressDialog(this)

        // Setup subscription
        mHelper?.startSetup(object : IabHelper.OnIabSetupFinishedListener {
            override fun onIabSetupFinished(result: IabResult) {

                if (!result.isSuccess) {
                    // Oh noes, there was a problem.
                    if (!this@SubscriptionSpecialOfferActivity.isDestroyed) {
                        // On setup failure, the code logs to Crashlytics, shows the billing
                        // message in a toast and closes the screen.
                        try {
                            val message =
                                "(SubTriple)Subscription S Error: ${result.responseCode} ${result.userMessage}"
                            try {
                                Fabric.with(InstafracApplication.instance, Answers())
                                if (API.getInstance().isUserLoggedIn()) {
                                    Crashlytics.setUserIdentifier(API.getInstance().uid)
                                }
                                Crashlytics.log(message)
                            } catch (e: Exception) {
                            }

                            val props = HashMap<String, String>()
                            props["desc"] = result.userMessage
                        } catch (e: Exception) {
                        }

                        Utilities.hideProgressDialog()
                        Utilities.showToast(
                            this@SubscriptionSpecialOfferActivity,
                            String.format(
                                "%s: %s",
                                getString(R.string.cannot_purchase),
                                result.userMessage
                            ),
                            Toast.LENGTH_LONG
                        )
                        this@SubscriptionSpecialOfferActivity.finish()
                    }
                    return
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return

                // The activity may be destroyed or the helper disposed while setup runs; in that
                // case the code stops without touching the UI.
                if (this@SubscriptionSpecialOfferActivity.isDestroyed
                    || mHelper == null || mHelper!!.isDisposed
                )
                    return

                try {
                    // A set, so the saved SKU and the selected SKU are queried once if they are
                    // equal.
                    val skuList = hashSetOf<String>()
                    val subscriptionIdToBeSent =
                        AppPreferences.instance.subscriptionIdToBeSent
                    if (!subscriptionIdToBeSent.isNullOrEmpty()) {
                        skuList.add(subscriptionIdToBeSent!!)
                    }
                    // Throws when no "purchaseSubID" extra was given. The catch below turns that
                    // into an error toast and closes the screen.
                    skuList.add(selectedSKUId!!)
                    // Queries with details, passing null for the first SKU list and the
                    // subscription SKUs as the second.
                    mHelper?.queryInventoryAsync(
                        true,
                        null,
                        skuList.toList(),
                        object : IabHelper.OnPurchasesQueryListener {

                            override fun onQueryInventoryFinished(
                                result: IabResult,
                                inv: Inventory?
                            ) {
                                // A null helper means the screen has moved on; the result is
                                // dropped and the dialog is left as is.
                                if (mHelper == null) {
                                    return
                                }

                                // A failed query or missing inventory is logged, then an error
                                // toast is shown and the screen closes.
                                if (result.isFailure || inv == null) {
                                    if (this@SubscriptionSpecialOfferActivity.isDestroyed.not()) {
                                        try {
                                            val message =
                                                "(SubTriple)Subscription Q Error: ${result.responseCode} ${result.userMessage}"
                                            try {
                                                Fabric.with(
                                                    InstafracApplication.instance,
                                                    Answers()
                                                )
                                                if (API.getInstance().isUserLoggedIn()) {
                                                    Crashlytics.setUserIdentifier(API.getInstance().uid)
                                                }
                                                Crashlytics.log(message)
                                            } catch (e: Exception) {
                                            }

                                            val props = HashMap<String, String>()
                                            props["desc"] = result.userMessage
                                        } catch (e: Exception) {
                                        }

                                        Utilities.hideProgressDialog()
                                        Utilities.showToast(
                                            this@SubscriptionSpecialOfferActivity,
                                            getString(R.string.cannot_purchase),
                                            Toast.LENGTH_LONG
                                        )
                                        this@SubscriptionSpecialOfferActivity.finish()
                                    }
                                } else {

                                    // An inventory already taken from SubscriptionDataManager is
                                    // kept; this result only fills a missing one.
                                    if (this@SubscriptionSpecialOfferActivity.currentInventory == null) {
                                        this@SubscriptionSpecialOfferActivity.currentInventory = inv
                                    }
                                    if (this@SubscriptionSpecialOfferActivity.isDestroyed
                                        || mHelper == null || mHelper!!.isDisposed
                                    ) {
                                        return
                                    }


                                    // When a latest subscription exists, its details replace the
                                    // stored fields and are verified, and no new purchase starts.
                                    val lastPurchase = inv.latestSubscription
                                    if (lastPurchase != null) {
                                        mSubscriptionToken = lastPurchase.token
                                        mSubscriptionSku = lastPurchase.sku
                                        mSubscriptionDeveloperPayload = lastPurchase.developerPayload
                                        mSubscriptionRawJson = lastPurchase.originalJson
                                        mAutoRenewEnabled = lastPurchase.isAutoRenewing
                                        mOrderId = lastPurchase.orderId

                                        // Not purchasing because of existing subscription.
                                        Utilities.hideProgressDialog()
                                        verifyPurchase()
                                        mSubscribedActive = true

                                    } else if (doPurchase!!) {
                                        // Called while the dialog from initIAB is still showing;
                                        // onSubscriptionPurchaseClicked keeps it open for the
                                        // purchase flow.
                                        this@SubscriptionSpecialOfferActivity.onSubscriptionPurchaseClicked()
                                    } else {
                                        Utilities.hideProgressDialog()
                                    }
                                }
                            }
                        })
                } catch (e: Exception) {
                    // Covers exceptions while building or starting the query, including the
                    // missing SKU above.
                    if (!this@SubscriptionSpecialOfferActivity.isDestroyed) {
                        Utilities.showToast(
                            this@SubscriptionSpecialOfferActivity,
                            getString(R.string.error_warning),
                            Toast.LENGTH_LONG
                        )
                        this@SubscriptionSpecialOfferActivity.finish()
                    }
                    return
                }

            }
        })
    }
}
