/*
 * Shows a single subscription offer screen and drives its in-app billing purchase through
 * IabHelper. A caller stores the UI model and page source in DataHolder, and onCreate consumes
 * them to build a looping feature slider, a profile picture strip and three buttons wired through
 * ButtonClickListener. Purchasing runs initIAB, then an inventory query, then
 * onSubscriptionPurchaseClicked, launchPurchaseFlow and mPurchaseFinishedListener, and each found
 * or new subscription ends in verifyPurchase, which sends it to the server. The m-prefixed
 * subscription fields are state shared between those callbacks and are read when deciding whether
 * to buy again or only re-verify.
 */
package com.app.followco.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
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
import app.api.model.EmptyResponse
import app.api.model.InstagramResourceIdentifier
import app.api.model.PlainJsonResponse
import app.api.model.SubscriptionUIModel
import app.api.model.SubscriptionUserActionRequest
import app.api.model.UserList
import billing.IabHelper
import billing.IabResult
import billing.Inventory
import billing.Purchase
import com.app.followco.util.AutoScrollLayoutManager
import com.app.followco.util.InfiniteCirclePageIndicator
import com.app.followco.util.InfinitePagerAdapter
import com.app.followco.util.InfiniteViewPager
import app.util.Utilities
import app.ui.SliderLayoutListener
import app.ui.SubFeaturesList
import app.ui.SubscriptionOfferCallback
import app.ui.SubscriptionPageListener
import app.ui.SubscriptionSliderUpdater
import com.app.followco.util.XORCrypt
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers

import io.fabric.sdk.android.Fabric

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscriptionSingleOfferActivity : BaseActivity() {
    companion object {
        val TAG = SubscriptionSingleOfferActivity::class.java.simpleName
        
        /**
         * Hands the model and page source over through DataHolder rather than intent extras; both
         * are set before startActivity so onCreate finds the model when it runs.
         */
        fun startActivity(
            context: Context,
            subscriptionUIModel: SubscriptionUIModel,
            subscriptionPageSource: AnalyticsManager.SubscriptionPageSource
        ) {
            val intent = Intent(context, SubscriptionSingleOfferActivity::class.java)
            DataHolder.setSubscriptionUIModel(subscriptionUIModel)
            DataHolder.setSubscriptionPageSource(subscriptionPageSource)
            context.startActivity(intent)
        }

        /**
         * Static counterpart of the private alert below that works for any activity; a destroyed
         * activity gets no dialog.
         */
        fun alert(activity: Activity, message: String?) {
            if (!activity.isDestroyed) {
                AlertDialog.Builder(activity).setMessage(message).setPositiveButton(activity.getString(R.string.ok), null).create().show()
            }
        }

        fun logDebug(message: String) {
            Log.d(TAG, message)
        }

        /**
         * Process-wide single-instance holder that carries data from startActivity to onCreate.
         * The model is one-shot, while the page source starts as UNKNOWN and stays until it is
         * overwritten.
         */
        private enum class DataHolder {
            INSTANCE;

            private var mSubscriptionUIModel: SubscriptionUIModel? = null

            private var mSubscriptionPageSource: AnalyticsManager.SubscriptionPageSource = AnalyticsManager.SubscriptionPageSource.UNKNOWN

            companion object {
                fun setSubscriptionUIModel(model: SubscriptionUIModel?) {
                    INSTANCE.mSubscriptionUIModel = model
                }

                /**
                 * Returns the stored model and clears it, so a second onCreate without a new
                 * startActivity, for example after the activity is recreated, finds no model and
                 * closes with an error toast.
                 */
                fun consumeSubscriptionUIModel(): SubscriptionUIModel? {
                    val model =
                        INSTANCE.mSubscriptionUIModel
                    INSTANCE.mSubscriptionUIModel = null
                    return model
                }

                fun hasSubscriptionUIModel(): Boolean {
                    return INSTANCE.mSubscriptionUIModel != null
                }

                fun getSubscriptionPageSource(): AnalyticsManager.SubscriptionPageSource {
                    return INSTANCE.mSubscriptionPageSource
                }

                fun setSubscriptionPageSource(value: AnalyticsManager.SubscriptionPageSource) {
                    INSTANCE.mSubscriptionPageSource = value
                }
            }
        }
    }

    override var canShowInterstitialAdOnViewDidLoad = false

    /**
     * Analytics inner-page value derived in onCreate from the page source, 0 when the source has
     * no mapping; it goes into every verification request.
     */
    var innerPageEnum: Int = 0
    var height: Int = 0
    /**
     * Copied in onCreate from SubscriptionDataManager's status model, false when that model is
     * null.
     */
    var watchAnonymousStoryPromoModeEnabled = false
    private var hideSuperFollow = false

    /**
     * Serves both as the first delay posted in onResume and as the gap between slider pages, so
     * the slider advances every 10 seconds while the screen is resumed.
     */
    val delay = 10000 // delay in milliseconds before task is to be executed
    /**
     * Request code given to launchPurchaseFlow; the purchase result comes back through
     * onActivityResult, which forwards it to the helper.
     */
    private val RC_REQUEST = 10002

    var handler: Handler? = null
    /**
     * Moves the slider one page forward and posts itself again, forming a loop with one step per
     * delay. onResume starts it and onPause removes it. page is never wrapped, so the raw growing
     * value goes to the InfiniteViewPager.
     */
    val runnable = object : Runnable {
        override fun run() {
            page++
            val logMessage = "page: $page"

            findViewById<InfiniteViewPager>(R.id.view_pager_sub)?.setCurrentItem(page, true)
            handler?.postDelayed(this, delay.toLong())
        }
    }

    /**
     * Filled by loadData with non-empty profile picture URLs from the closest friends response;
     * nothing clears it, so each load appends.
     */
    val profilePicturesUrlList = ArrayList<String>()

    val handlerAutoScroll = Handler()

    /**
     * Smooth-scrolls the profile strip toward position 999 unless the activity is destroyed;
     * onPause removes any pending post of it.
     */
    val runnableAutoScroll: Runnable = object : Runnable {
        override fun run() {
            if (!isDestroyed) {
                autoScrollLayoutManager.smoothScrollToPosition(
                    findViewById<RecyclerView>(R.id.recycler_view_user_profiles),
                    null,
                    999
                )
            }
        }
    }

    /**
     * Set in onCreate from the stored encrypted value, before any initIAB call can build an
     * IabHelper with it.
     */
    private var base64EncodedPublicKey: String = ""
    /**
     * Details of the current subscription, written by the inventory query or by a finished
     * purchase and sent by verifyPurchase. An empty SKU means none is known, and the purchase flow
     * then passes no old SKUs.
     */
    private var mSubscriptionSku: String = ""
    private var mSubscriptionToken: String = ""
    private var mSubscriptionDeveloperPayload: String = ""
    private var mSubscriptionRawJson: String = ""

    /**
     * Together with mAutoRenewEnabled, this decides in onSubscriptionPurchaseClicked between
     * starting a new purchase (when not active or not auto-renewing) and only re-verifying the
     * known one.
     */
    private var mSubscribedActive = false
    private var mOrderId: String? = null
    private var mAutoRenewEnabled = false
    /**
     * Replaced by a new helper on every initIAB call; while it is null, the buy button runs setup
     * first and the billing callbacks return early.
     */
    var mHelper: IabHelper? = null
    /**
     * Taken from SubscriptionDataManager or from the first successful inventory query; a later
     * query never replaces a non-null value.
     */
    private var currentInventory: Inventory? = null
    private lateinit var subscriptionUIModel: SubscriptionUIModel
    /**
     * SKU bought by the purchase flow, taken from the model's promoted subscription; a finished
     * purchase is accepted only when its SKU equals this one.
     */
    private lateinit var selectedSKUId: String
    /**
     * Fixed screen identifier sent with every verification request.
     */
    private var screenEnum: Int = AnalyticsManager.SubscriptionScreenSource.MAIN_SINGLE.value
    private var pageEnum: Int = 0
    /**
     * Slider position counter, seeded in onCreate from the pager's real current item and increased
     * by runnable.
     */
    var page = 0
    var wrappedAdapter: InfinitePagerAdapter? = null
    private lateinit var autoScrollLayoutManager: AutoScrollLayoutManager

    /**
     * Handles the end of launchPurchaseFlow. A failure is reported and ends with the progress
     * dialog hidden. A purchase of the selected SKU is stored, verified with the server and
     * followed by a refresh of the shared billing data.
     */
    private val mPurchaseFinishedListener = object : IabHelper.OnIabPurchaseFinishedListener {
        override fun onIabPurchaseFinished(
            result: IabResult,
            purchase: Purchase?
        ) {
            val logMessage = "Purchase finished: " + result + ", purchase: " + purchase

            // With no helper there is nothing left to handle, so only the progress dialog opened
            // for the flow is closed.
            if (mHelper == null && !isDestroyed) {
                Utilities.hideProgressDialog()
                return
            }

            if (result.isFailure && !isDestroyed) {
                
                // Every failure code except -1005 shows an alert with the billing message; -1005
                // is still logged and the dialog is still hidden.
                if (result.responseCode != -1005) {
                    alert(
                        getString(R.string.cannot_purchase) + " " + result.userMessage
                    )
                }

                try {
                    val errorLog = "(SubTriple)Subscription P Error: " + result.responseCode + " " + result.userMessage

                    // Errors from the reporting calls are swallowed so they cannot skip hiding the
                    // progress dialog below.
                    try {
                        Fabric.with(InstafracApplication.instance, Answers())
                        if (API.getInstance().isUserLoggedIn()) {
                            Crashlytics.setUserIdentifier(API.getInstance().uid)
                        }
                        Crashlytics.log(errorLog)
                    } catch (e: java.lang.Exception) {
                    }

                    val map = HashMap<String, String>()
                    map.put("desc", result.userMessage)
                } catch (e: java.lang.Exception) {
                }

                Utilities.hideProgressDialog()
                return
            }

            // A null purchase, or one for a SKU other than selectedSKUId, falls through and
            // changes no state.
            if (purchase != null && purchase.sku == selectedSKUId) {
                
                mSubscribedActive = true
                mAutoRenewEnabled = purchase.isAutoRenewing
                mSubscriptionSku = purchase.sku
                mSubscriptionToken = purchase.token
                mSubscriptionRawJson = purchase.originalJson
                mSubscriptionDeveloperPayload = purchase.developerPayload
                mOrderId = purchase.orderId

                val purchaseInfo = "%s %s %s".format(purchase.token, purchase.sku, purchase.developerPayload)

                // The fields are stored before this call because verifyPurchase reads them to
                // build its request.
                verifyPurchase()

                // Refreshes the app-wide subscription data after the purchase; any exception is
                // ignored so the verification already started is unaffected.
                try {
                    SubscriptionDataManager.initIAB(
                        InstafracApplication.instance
                    )
                } catch (e: java.lang.Exception) {

                }
            }
        }
    }

    /**
     * Serves a fixed list of feature fragments by position; onCreate wraps it in
     * InfinitePagerAdapter so the slider can loop.
     */
    inner class ViewPagerAdapter(fragmentManager: FragmentManager, private val mFragments: ArrayList<Fragment>) : FragmentPagerAdapter(fragmentManager) {
        override fun getCount(): Int = mFragments.size

        override fun getItem(position: Int): Fragment = mFragments[position]
    }

    /**
     * Called from billing callbacks, so it checks isDestroyed before building a dialog on this
     * activity.
     */
    private fun alert(message: String) {
        if (!isDestroyed) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(message)
            builder.setPositiveButton(resources.getString(R.string.ok), null)
            val logMessage = "Showing alert dialog: $message"
            builder.create().show()
        }
    }

    /**
     * Going back also tries the special offer, which ends this screen in every case.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        navigateToSpecialOffer()
    }

    /**
     * Requires subscriptionUIModel, which only onCreate's model path sets. The offer opens while
     * the session counter is below 2: at 0 or 1 it opens and the counter rises, and at 2 it is
     * skipped. Type 1 offers also carry purchaseSubID and metaId, and any other type is sent as 2.
     * This screen finishes whether the offer opened or not.
     */
    fun navigateToSpecialOffer() {
        if (subscriptionUIModel.offerData != null && AppSessionState.instance.specialOfferShownCount < 2) {
            AppSessionState.instance.specialOfferShownCount += 1
            val intent =
                Intent(this, SubscriptionSpecialOfferActivity::class.java)
            if (subscriptionUIModel.offerData!!.type == 1) {
                intent.putExtra("type", 1)
                intent.putExtra(
                    "purchaseSubID",
                    subscriptionUIModel.offerData!!.purchaseSubId
                )
                intent.putExtra(
                    "metaId",
                    subscriptionUIModel.metaId
                )
            } else {
                intent.putExtra("type", 2)
            }

            intent.putExtra("pageEnum", pageEnum)

            startActivity(intent)
        }
        finish()
    }

    /**
     * Shows the progress dialog and sends the stored purchase, with metaId and the screen, page
     * and inner-page values, to the server through SubscriptionOfferCallback. The SKU is first
     * saved to preferences, and initIAB adds that saved ID to the SKUs it queries.
     */
    fun verifyPurchase() {
        Utilities.showProgressDialog(this@SubscriptionSingleOfferActivity)
        AppPreferences.instance.saveSubscriptionIdToBeSent(mSubscriptionSku)

        val params = SubscriptionUserActionRequest(
            subscriptionUIModel.metaId,
            screenEnum,
            pageEnum,
            innerPageEnum,
            mSubscriptionRawJson,
            mSubscriptionToken,
            mSubscriptionSku,
            mSubscriptionDeveloperPayload
        )

        DataManager.instance.updateAndroidSubscription(
            params,
            SubscriptionOfferCallback(
                this
            )
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        val logMessage = "onActivityResult($requestCode,$resultCode,$intent"

        // Result code 713 finishes this screen and passes RESULT_OK on when it was received; the
        // result still goes on to the helper below.
        if (requestCode == 713) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }

        // Without a helper from initIAB the result is dropped here, and the base class does not
        // see it either.
        if (mHelper == null) return

        // Pass on the activity result to the helper for handling
        if (!mHelper!!.handleActivityResult(
                requestCode,
                resultCode,
                intent
            )
        ) {
            // not handled by the helper
            super.onActivityResult(
                requestCode,
                resultCode,
                intent
            )
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_single_sub_offer_web)

        val layout = findViewById<FrameLayout>(R.id.frame_layout_slider)
        val viewTreeObserver = layout.viewTreeObserver
        if (viewTreeObserver.isAlive) {
            // Attaches SliderLayoutListener to the slider frame's layout passes, but only while
            // the observer is still alive.
            viewTreeObserver.addOnGlobalLayoutListener(SliderLayoutListener(this))
        }

        // Without a model from startActivity the screen has nothing to show, so it shows an error
        // toast and closes.
        if (DataHolder.hasSubscriptionUIModel()) {
            subscriptionUIModel = DataHolder.consumeSubscriptionUIModel()!!
            // The promoted SKU must be present; a null promotedSubId throws here.
            selectedSKUId = subscriptionUIModel.mainData.promotedSubId!!

            pageEnum = DataHolder.getSubscriptionPageSource().value

            // Maps the page source to its inner-page value, with several sources sharing one
            // value; for example all three engagement sources give ENGAGEMENT. An unknown value,
            // for which fromValue gives null, ends as 0.
            innerPageEnum = when (AnalyticsManager.SubscriptionPageSource.fromValue(pageEnum)) {
                AnalyticsManager.SubscriptionPageSource.BLOCKERS -> AnalyticsManager.SubscriptionInnerPageSource.BLOCKERS_AND_PROFILE_VIEWERS
                AnalyticsManager.SubscriptionPageSource.PROFILE_VIEWERS -> AnalyticsManager.SubscriptionInnerPageSource.BLOCKERS_AND_PROFILE_VIEWERS
                AnalyticsManager.SubscriptionPageSource.STORY_VIEWERS -> AnalyticsManager.SubscriptionInnerPageSource.STORY_VIEWERS
                AnalyticsManager.SubscriptionPageSource.MY_STORIES -> AnalyticsManager.SubscriptionInnerPageSource.MY_STORIES
                AnalyticsManager.SubscriptionPageSource.ANONYMOUS_STORYWATCH -> AnalyticsManager.SubscriptionInnerPageSource.ANONYMOUS_STORYWATCH
                AnalyticsManager.SubscriptionPageSource.SUPER_FOLLOW -> AnalyticsManager.SubscriptionInnerPageSource.SUPER_FOLLOW
                AnalyticsManager.SubscriptionPageSource.MY_STORY_DETAIL_VIEWERS -> AnalyticsManager.SubscriptionInnerPageSource.MY_STORY_DETAIL_VIEWERS
                AnalyticsManager.SubscriptionPageSource.OTHER_PROFILE_MY_STORIES -> AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_MY_STORIES
                AnalyticsManager.SubscriptionPageSource.OTHER_PROFILE_LIST -> AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_LIST
                AnalyticsManager.SubscriptionPageSource.NON_FOLLOWER_LIKES -> AnalyticsManager.SubscriptionInnerPageSource.ENGAGEMENT
                AnalyticsManager.SubscriptionPageSource.LIKE_AND_COMMENT_DELETERS -> AnalyticsManager.SubscriptionInnerPageSource.ENGAGEMENT
                AnalyticsManager.SubscriptionPageSource.DELETED_TAGGED_POSTS -> AnalyticsManager.SubscriptionInnerPageSource.ENGAGEMENT
                AnalyticsManager.SubscriptionPageSource.RECENT_STORY_VIEW_ANALYSIS -> AnalyticsManager.SubscriptionInnerPageSource.MY_STORY_DETAIL_VIEWERS
                AnalyticsManager.SubscriptionPageSource.UNKNOWN ->
                    AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN
                AnalyticsManager.SubscriptionPageSource.MAIN_SCREEN_TRY_FOR_FREE -> AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN
                AnalyticsManager.SubscriptionPageSource.SESSION -> AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN
                null -> null
            }?.value ?: 0

            autoScrollLayoutManager = AutoScrollLayoutManager(this, RecyclerView.HORIZONTAL, false)

            findViewById<RecyclerView>(R.id.recycler_view_user_profiles).layoutManager = autoScrollLayoutManager

            findViewById<Button>(R.id.button_try_gold_free).text = subscriptionUIModel.mainData.buttonText

            val fragmentList = SubFeaturesList(
                this
            )

            // Wraps the feature fragments in InfinitePagerAdapter so the slider pages endlessly.
            wrappedAdapter = InfinitePagerAdapter(ViewPagerAdapter(supportFragmentManager, fragmentList))
            findViewById<InfiniteViewPager>(R.id.view_pager_sub).adapter = wrappedAdapter

            val inPageEnum = AnalyticsManager.SubscriptionInnerPageSource.fromValue(innerPageEnum)
                ?: AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN
            // in promo mode the start page moves one position back
            val shiftStartPage: Boolean = watchAnonymousStoryPromoModeEnabled &&
                inPageEnum != AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN &&
                    inPageEnum != AnalyticsManager.SubscriptionInnerPageSource.BLOCKERS_AND_PROFILE_VIEWERS
            // Picks the slider start page for the inner page; MY_STORIES gives 2, or 1 when
            // shifted. UNKNOWN and BLOCKERS_AND_PROFILE_VIEWERS map to 0 and are excluded from the
            // shift, so the start page never drops below 0.
            val index: Int = when(inPageEnum) {
                AnalyticsManager.SubscriptionInnerPageSource.UNKNOWN -> 0
                AnalyticsManager.SubscriptionInnerPageSource.BLOCKERS_AND_PROFILE_VIEWERS -> 0
                AnalyticsManager.SubscriptionInnerPageSource.ANONYMOUS_STORYWATCH -> 1
                AnalyticsManager.SubscriptionInnerPageSource.MY_STORIES -> 2
                AnalyticsManager.SubscriptionInnerPageSource.STORY_VIEWERS -> 3
                AnalyticsManager.SubscriptionInnerPageSource.MY_STORY_DETAIL_VIEWERS -> 4
                AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_MY_STORIES -> 5
                AnalyticsManager.SubscriptionInnerPageSource.OTHER_PROFILE_LIST -> 6
                AnalyticsManager.SubscriptionInnerPageSource.AD_FREE -> 7
                AnalyticsManager.SubscriptionInnerPageSource.ENGAGEMENT -> 8
                AnalyticsManager.SubscriptionInnerPageSource.SUPER_FOLLOW -> 9
            }

            findViewById<InfiniteViewPager>(R.id.view_pager_sub).setCurrentItem(index - (if (shiftStartPage) 1 else 0), false)

            // Seeds the auto-advance counter with the start page so runnable continues from there
            // rather than from 0.
            page = findViewById<InfiniteViewPager>(R.id.view_pager_sub).realCurrentItem
            findViewById<InfiniteViewPager>(R.id.view_pager_sub).addOnPageChangeListener(
                SubscriptionPageListener(
                    this
                )
            )

            handler = Handler()

            // Touch listener indices 0 and 1 tell the slider apart from the profile strip.
            findViewById<InfiniteViewPager>(R.id.view_pager_sub).setOnTouchListener(
                TouchListener(
                    0,
                    this
                )
            )
            findViewById<RecyclerView>(R.id.recycler_view_user_profiles).setOnTouchListener(
                TouchListener(
                    1,
                    this
                )
            )
            
            findViewById<InfiniteCirclePageIndicator>(R.id.infinite_circle_page_indicator).setSnap(true)

            
            // The page indicator follows the same pager and snaps between pages.
            findViewById<InfiniteCirclePageIndicator>(R.id.infinite_circle_page_indicator)
                .setViewPager(findViewById<InfiniteViewPager>(R.id.view_pager_sub))

            // Must run before initIAB below, and before any buy click, because each of them builds
            // an IabHelper with this key.
            base64EncodedPublicKey = XORCrypt.decrypt(Utilities.getEncryptedPublicKeyIAP())
            watchAnonymousStoryPromoModeEnabled = SubscriptionDataManager.subscriptionStatusModel?.watchAnonymousStoryPromoMode ?: false
            hideSuperFollow = SubscriptionDataManager.subscriptionStatusModel?.hideSuperFollow ?: false

            // When shown, the terms text scrolls inside its own view.
            if (subscriptionUIModel.mainData.shouldShowTermsText) {
                val textView = findViewById<TextView>(R.id.textview_subscription_terms)
                textView.movementMethod = ScrollingMovementMethod()
                findViewById<TextView>(R.id.textview_subscription_terms).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.textview_subscription_terms).visibility = View.GONE
            }

            // Reuses the shared inventory when it is already loaded. Otherwise setup starts here
            // only when SubscriptionDataManager.state is 0, and for any other state
            // currentInventory stays null until onSubscriptionInventoryReceivedEvent sets it.
            if (SubscriptionDataManager.inventory != null) {
                currentInventory = SubscriptionDataManager.inventory
            } else if (SubscriptionDataManager.state == 0) {
                initIAB(false)
            }

            // Indices 0, 1 and 2 select buy, special offer and close in ButtonClickListener.
            findViewById<Button>(R.id.button_try_gold_free).setOnClickListener(ButtonClickListener(0, this))
            findViewById<LinearLayout>(R.id.linear_layout_continue_with_limited_options).setOnClickListener(ButtonClickListener(1, this))
            findViewById<AppCompatImageButton>(R.id.closeButton).setOnClickListener(ButtonClickListener(2, this))
        } else {
            Utilities.showToast(
                this,
                R.string.error_warning,
                Toast.LENGTH_SHORT
            )
            finish()
        }
    }

    override fun onPause() {
        // Stops both scheduled tasks so none of them runs against the views while the screen is
        // paused.
        handler?.removeCallbacks(runnable)
        handlerAutoScroll.removeCallbacks(runnableAutoScroll)
        super.onPause()
    }

    override fun onResume() {
        // Restarts the slider loop, which first fires one delay after resuming.
        handler?.postDelayed(runnable, delay.toLong())
        super.onResume()

        // Friend pictures are fetched on the IO dispatcher only when preferences hold no friends
        // list.
        val friends = AppPreferences.instance.getCustomerFriendsList()
        if (friends.isNullOrEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                loadData()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering delivers any sticky inventory event posted earlier, so an inventory loaded
        // while the screen was stopped still arrives.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart; a sticky event posted while the screen is
        // stopped is delivered at the next registration.
        EventBus.getDefault().unregister(this)
    }

    // This method will be called on the main thread (UI thread)
    @Suppress("unused")
    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    fun onSubscriptionInventoryReceivedEvent(event: SubscriptionInventoryReceivedNotification) {
        // Takes the shared inventory and, if it is still null, sets up billing without purchasing.
        // The sticky event is then removed so the next onStart does not deliver it again.
        currentInventory = SubscriptionDataManager.inventory
        if (currentInventory == null) {
            initIAB(false)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    fun loadData() {
        // A one-slot array lets the callback record whether the friends response came back as
        // plain JSON or empty.
        var invalidateSessionMapsBuffer = BooleanArray(1) { false}

        DataManager.instance.fetch(
            listOf(
                InstagramResourceIdentifier.closestFriendsInfo
            )
        ) { response ->
            if (!isDestroyed) {
                // Entries with a null identifier are skipped; if there are several
                // closestFriendsInfo entries, the flag reflects the last one.
                for ((first, _, third) in response) {
                    when (first ?: continue) {
                        InstagramResourceIdentifier.closestFriendsInfo -> {
                            if (third is UserList) {
                                // Users are rebuilt from the raw JSON, and only non-empty picture
                                // URLs are kept.
                                for (user in UserList(third.rawJson).users) {
                                    if (!user.profilePicture.isNullOrEmpty())
                                        profilePicturesUrlList.add(user.profilePicture)
                                }
                            }
                            invalidateSessionMapsBuffer[0] = third is PlainJsonResponse || third is EmptyResponse
                        }
                        else -> {
                        }
                    }
                }

                // The slider update touches views, so it is posted to the UI thread together with
                // the flag.
                runOnUiThread(SubscriptionSliderUpdater(this, invalidateSessionMapsBuffer[0]))
            }
        }
    }

    /**
     * Creates a new IabHelper, runs setup and then queries the promoted SKU plus any saved SKU. A
     * subscription found this way is stored and verified. If none is found, true continues into
     * onSubscriptionPurchaseClicked, false only hides the progress dialog and null throws. Errors
     * in setup or the query, and exceptions while starting the query, show a toast and finish the
     * screen.
     */
    fun initIAB(shouldContinueWithPurchase: Boolean?) {
        mHelper = IabHelper(
            this,
            base64EncodedPublicKey
        )
        mHelper?.apply {
            Utilities.checkDebugMode()
            checkNotDisposed()
            debugLog = false
        }
        Utilities.showProgressDialog(this@SubscriptionSingleOfferActivity)
        mHelper?.startSetup(
            object : IabHelper.OnIabSetupFinishedListener {
                override fun onIabSetupFinished(result: IabResult) {

                    // A setup failure is logged to Crashlytics, with logging errors ignored, and
                    // closes the screen unless it is already destroyed; the return also covers the
                    // destroyed case.
                    if (!result.isSuccess) {
                        if (!isDestroyed) {
                            try {
                                val errorLog = "(SubTriple)Subscription S Error: " + result.responseCode + " " + result.userMessage

                                try {
                                    Fabric.with(InstafracApplication.instance, Answers())
                                    if (API.getInstance().isUserLoggedIn()) {
                                        Crashlytics.setUserIdentifier(API.getInstance().uid)
                                    }
                                    Crashlytics.log(errorLog)
                                } catch (e: java.lang.Exception) {
                                }

                                val map: HashMap<String, String> = HashMap()
                                map.put("desc", result.userMessage)
                            } catch (e: java.lang.Exception) {
                            }

                            Utilities.hideProgressDialog()
                            val toastMessage = String.format(
                                "%s: %s",
                                getString(R.string.cannot_purchase),
                                result.userMessage
                            )
                            Utilities.showToast(
                                this@SubscriptionSingleOfferActivity,
                                toastMessage,
                                Toast.LENGTH_LONG
                            )
                            finish()
                        }
                        return
                    }

                    // Stops if no helper is set by the time setup reports success.
                    if (mHelper == null) return

                    

                    if (!isDestroyed && mHelper != null && !mHelper!!.isDisposed()) {
                        try {
                            // A set, so when the saved SKU equals the promoted SKU it is queried
                            // only once.
                            var moreSkus: HashSet<String> = HashSet()

                            val sub = AppPreferences.instance.subscriptionIdToBeSent
                            if (!sub.isNullOrEmpty()) {
                                moreSkus.add(sub)
                            }

                            moreSkus.add(subscriptionUIModel.mainData.promotedSubId!!)

                            mHelper?.queryInventoryAsync(
                                true,
                                null,
                                moreSkus.toList(),
                                object : IabHelper.OnPurchasesQueryListener {
                                    override fun onQueryInventoryFinished(
                                        result: IabResult,
                                        inventory: Inventory?
                                    ) {

                                        if (mHelper == null) return

                                        // A successful query fills currentInventory only when it
                                        // is null and keeps an existing value.
                                        if (!result.isFailure && inventory != null) {
                                            
                                            if (currentInventory == null) {
                                                currentInventory = inventory
                                            }

                                            if (!isDestroyed) {
                                                if (mHelper != null && !mHelper!!.isDisposed()) {
                                                    val lastPurchase =
                                                        inventory.latestSubscription

                                                    // Stores the latest subscription and verifies it;
                                                    // verifyPurchase shows the progress dialog again
                                                    // right after it is hidden.
                                                    if (lastPurchase != null) {

                                                        mSubscriptionToken = lastPurchase.token
                                                        mSubscriptionSku = lastPurchase.sku
                                                        mSubscriptionDeveloperPayload = lastPurchase.developerPayload
                                                        mSubscriptionRawJson = lastPurchase.originalJson

                                                        mAutoRenewEnabled = lastPurchase.isAutoRenewing
                                                        mOrderId = lastPurchase.orderId

                                                        val logMessage = "Current sub: " + lastPurchase.sku + " IsAutoRenewEnabled: " + lastPurchase.isAutoRenewing
                                                        

                                                        Utilities.hideProgressDialog()
                                                        verifyPurchase()

                                                        mSubscribedActive = true
                                                    } else {
                                                        // Not-null assertion: when no subscription is found,
                                                        // a null argument throws here.
                                                        if (shouldContinueWithPurchase!!) {
                                                            onSubscriptionPurchaseClicked()
                                                        } else {
                                                            Utilities.hideProgressDialog()
                                                        }
                                                    }
                                                }
                                            }

                                            return
                                        }

                                        // Query failure: logged to Crashlytics, then the dialog is
                                        // hidden, a toast is shown and the screen closes.
                                        if (!isDestroyed) {
                                            try {
                                                val errorLog = "(SubTriple)Subscription Q Error: " + result.responseCode + " " + result.userMessage

                                                try {
                                                    Fabric.with(InstafracApplication.instance, Answers())
                                                    if (API.getInstance().isUserLoggedIn()) {
                                                        Crashlytics.setUserIdentifier(API.getInstance().uid)
                                                    }
                                                    Crashlytics.log(errorLog)
                                                } catch (e: java.lang.Exception) {
                                                }

                                                val map: HashMap<String, String> =
                                                    HashMap()
                                                map.put("desc", result.userMessage)
                                            } catch (e: java.lang.Exception) {
                                            }

                                            Utilities.hideProgressDialog()
                                            Utilities.showToast(
                                                this@SubscriptionSingleOfferActivity,
                                                getString(R.string.cannot_purchase),
                                                Toast.LENGTH_LONG
                                            )
                                            finish()
                                        }
                                    }
                                }
                            )
                        } catch (e: java.lang.Exception) {
                            // Exceptions while building or starting the query show a generic error
                            // toast and close the screen.
                            if (!isDestroyed) {
                               Utilities.showToast(
                                   this@SubscriptionSingleOfferActivity,
                                   getString(R.string.error_warning),
                                   Toast.LENGTH_LONG
                               )
                                finish()
                            }
                            return
                        }
                    }
                }
            }
        )
    }

    /**
     * Does nothing while the helper runs another async operation, and warns when subscriptions are
     * unsupported. With no active or no auto-renewing subscription it starts the purchase flow;
     * otherwise it only re-sends the known purchase for verification, and only when token, SKU and
     * payload are all non-empty.
     */
    fun onSubscriptionPurchaseClicked() {

        if (mHelper != null && mHelper!!.isAsyncInProgress) return

        mHelper?.let {
            it.checkNotDisposed()
            if (!it.subscriptionsSupported) {
                Utilities.showToast(this@SubscriptionSingleOfferActivity, getString(R.string.cannot_purchase), Toast.LENGTH_LONG)
                return
            }
        }

        
        if (!mSubscribedActive || !mAutoRenewEnabled) {
            
            

            // Avoids stacking a second dialog when initIAB already opened one.
            if (!Utilities.isProgressDialogShowing()){
                Utilities.showProgressDialog(this@SubscriptionSingleOfferActivity)
            }
            // A random UUID is the developer payload; the finished purchase returns it as
            // developerPayload, which is stored and sent for verification.
            val uuid = UUID.randomUUID().toString()

            // A known SKU is listed as the one to be replaced; with none known, null is passed.
            var oldSkus: MutableList<String>? = null
            if (!TextUtils.isEmpty(mSubscriptionSku)) {
                oldSkus = ArrayList()
                oldSkus.add(mSubscriptionSku)
            }
            try {
                // Uses RC_REQUEST, so the result comes back through onActivityResult to the helper
                // and then to mPurchaseFinishedListener.
                mHelper?.launchPurchaseFlow(
                    this,
                    selectedSKUId,
                    "subs",
                    oldSkus,
                    RC_REQUEST,
                    mPurchaseFinishedListener,
                    uuid
                )
            } catch (e: java.lang.Exception) {
                // Launch errors hide the dialog, show a toast and close the screen.
                if (!isDestroyed) {
                    Utilities.hideProgressDialog()

                    Utilities.showToast(this@SubscriptionSingleOfferActivity, getString(R.string.error_warning), Toast.LENGTH_LONG)
                    finish()
                }
            }
        } else {
            val logMessage = "Current sub: " + mSubscriptionSku + " IsAutoRenewEnabled: " + mAutoRenewEnabled
            
            if (mSubscriptionToken.isNotEmpty() && mSubscriptionSku.isNotEmpty() && mSubscriptionDeveloperPayload.isNotEmpty()) verifyPurchase()
        }
    }
}
