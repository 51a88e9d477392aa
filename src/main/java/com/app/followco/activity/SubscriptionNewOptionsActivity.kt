package com.app.followco.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import app.api.model.EmptyResponse
import app.api.model.InstagramResourceIdentifier
import app.api.model.PlainJsonResponse
import app.api.model.SubscriptionUIModel
import app.api.model.SubscriptionUserActionRequest
import app.api.model.UserList
import app.bootstrap.AnalyticsManager
import app.bootstrap.AppPreferences
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionDataManager
import app.ui.SubFeaturesLayoutListener
import app.ui.SubFeaturesLoadTask
import app.ui.SubscriptionFeatureList
import app.ui.SubscriptionPageListener3
import app.ui.SubscriptionStateListener
import app.util.Utilities
import billing.IabHelper
import billing.Inventory
import com.app.followco.R
import com.app.followco.util.AutoScrollLayoutManager
import com.app.followco.util.InfiniteCirclePageIndicator
import com.app.followco.util.InfinitePagerAdapter
import com.app.followco.util.InfiniteViewPager
import com.app.followco.util.XORCrypt
import java.util.UUID

/**
 * The paywall with the three plans in a row ("horizontal") or one under another (any other sub_ui_mode): the
 * feature pager, the friends' picture strip, each plan's period and store price; the first tap on a plan selects
 * it, a second one buys it (OptionClickListener). A purchase is sent to the backend for verification.
 */
class SubscriptionNewOptionsActivity : BaseActivity() {

    companion object {
        /**
         * The model is handed over here rather than in the intent and is taken once. A second
         * onCreate of the screen finds none and closes.
         */
        private var pendingModel: SubscriptionUIModel? = null
        private var pendingPageSource = AnalyticsManager.SubscriptionPageSource.UNKNOWN

        fun startActivity(context: Context, subscriptionUIModel: SubscriptionUIModel, subscriptionPageSource: AnalyticsManager.SubscriptionPageSource) {
            pendingModel = subscriptionUIModel
            pendingPageSource = subscriptionPageSource
            context.startActivity(Intent(context, SubscriptionNewOptionsActivity::class.java))
        }

        fun alert(activity: Activity, message: String?) {
            // Showing a dialog on a destroyed activity would fail, so the message is dropped
            // instead.
            if (!activity.isDestroyed) {
                AlertDialog.Builder(activity).setMessage(message).setPositiveButton(activity.getString(R.string.ok), null).create().show()
            }
        }
    }

    override var canShowInterstitialAdOnViewDidLoad = false

    private lateinit var subscriptionUIModel: SubscriptionUIModel
    var products: List<SubscriptionUIModel.PromotedSubs> = emptyList()
    var selectedSKUId: String? = null
    var mHelper: IabHelper? = null
    var adapter: InfinitePagerAdapter? = null
    var page = 0
    private var pageEnum = 0
    var innerPageEnum = 0
    var watchAnonymousStoryPromoModeEnabled = false
    var hideSuperFollow = false
    var height = 0
    val profilePicturesUrlList = ArrayList<String>()

    var isLeftHorizontalSubItemSelected = false
    var isMiddleHorizontalSubItemSelected = false
    var isRightHorizontalSubItemSelected = false
    var isTopVerticalSubItemSelected = false
    var isMiddleVerticalSubItemSelected = false
    var isBottomVerticalSubItemSelected = false

    val handlerAutoScroll = Handler()
    private lateinit var autoScrollLayoutManager: AutoScrollLayoutManager
    val runnableAutoScroll = Runnable {
        if (!isDestroyed) {
            // Checked because the runnable may fire after the screen is gone.
            autoScrollLayoutManager.smoothScrollToPosition(findViewById<RecyclerView>(R.id.recycler_view_sub_features), null, 999)
        }
    }

    fun getSubscriptionUIModel() = subscriptionUIModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_new_options)
        val model = pendingModel
        // Cleared at once so a later opening cannot pick up this model.
        pendingModel = null
        if (model == null) {
            Utilities.showToast(this, R.string.error_warning, Toast.LENGTH_SHORT)
            finish()
            return
        }
        subscriptionUIModel = model
        pageEnum = pendingPageSource.value
        products = model.mainData.promotedSubs
        // The plan marked selected, else the first plan, else promotedSubId when the list is
        // empty.
        selectedSKUId = (products.firstOrNull { it.isSelected } ?: products.firstOrNull())?.subId ?: model.mainData.promotedSubId
        watchAnonymousStoryPromoModeEnabled = SubscriptionDataManager.subscriptionStatusModel?.watchAnonymousStoryPromoMode ?: false
        hideSuperFollow = SubscriptionDataManager.subscriptionStatusModel?.hideSuperFollow ?: false

        findViewById<FrameLayout>(R.id.frame_layout_slider).viewTreeObserver.addOnGlobalLayoutListener(SubFeaturesLayoutListener(this))
        autoScrollLayoutManager = AutoScrollLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view_sub_features).layoutManager = autoScrollLayoutManager

        adapter = InfinitePagerAdapter(FeaturePagerAdapter(supportFragmentManager, SubscriptionFeatureList(this)))
        val pager = findViewById<InfiniteViewPager>(R.id.view_pager_sub)
        pager.adapter = adapter
        pager.addOnPageChangeListener(SubscriptionPageListener3(this))
        findViewById<InfiniteCirclePageIndicator>(R.id.infinite_circle_page_indicator).setViewPager(pager)

        val horizontal = model.mainData.subUiMode == "horizontal"
        findViewById<View>(R.id.linear_layout_sub_horizontal).visibility = if (horizontal) View.VISIBLE else View.GONE
        findViewById<View>(R.id.button_purchase_sub_opt_horizontal).visibility = if (horizontal) View.VISIBLE else View.GONE
        findViewById<View>(R.id.linear_layout_sub_vertical).visibility = if (horizontal) View.GONE else View.VISIBLE
        findViewById<View>(R.id.button_purchase_sub_opt_vertical).visibility = if (horizontal) View.GONE else View.VISIBLE
        findViewById<View>(R.id.textview_subscription_terms).visibility = if (model.mainData.shouldShowTermsText) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.button_purchase_sub_opt_horizontal).text = model.mainData.buttonText
        findViewById<Button>(R.id.button_purchase_sub_opt_vertical).text = model.mainData.buttonText

        findViewById<View>(R.id.closeButton).setOnClickListener(OptionClickListener(0, this))
        findViewById<View>(R.id.button_purchase_sub_opt_horizontal).setOnClickListener(OptionClickListener(1, this))
        findViewById<View>(R.id.button_purchase_sub_opt_vertical).setOnClickListener(OptionClickListener(2, this))
        // Options get click positions 3 to 8 in optionIds order. Positions 0 to 2 are close and
        // the two buy buttons.
        optionIds.forEachIndexed { i, ids -> findViewById<View>(ids[0]).setOnClickListener(OptionClickListener(3 + i, this)) }

        showPlans(SubscriptionDataManager.inventory)
        // Billing is set up only when no inventory is cached. Prices then show as soon as the
        // query returns.
        if (SubscriptionDataManager.inventory == null) initIAB(false)
        // Friends' pictures are fetched only when no close friends list is stored.
        if (AppPreferences.getCloseFriendsList().isNullOrEmpty()) loadData()
    }

    /** Per option position 3..8: its container and its period and price text. */
    private val optionIds = listOf(
        intArrayOf(R.id.container_sub_left_horizontal, R.id.text_view_sub_price_left_horizontal),
        intArrayOf(R.id.container_sub_middle_horizontal, R.id.text_view_sub_price_middle_horizontal),
        intArrayOf(R.id.container_sub_right_horizontal, R.id.text_view_sub_price_right_horizontal),
        intArrayOf(R.id.container_sub_top_vertical, R.id.text_view_sub_price_top_vertical),
        intArrayOf(R.id.container_sub_middle_vertical, R.id.text_view_sub_price_middle_vertical),
        intArrayOf(R.id.container_sub_bottom_vertical, R.id.text_view_sub_price_bottom_vertical))

    /** Each plan's period, and its price once the store's inventory has it. */
    private fun showPlans(inventory: Inventory?) {
        optionIds.forEachIndexed { i, ids ->
            val plan = products.getOrNull(i % 3) ?: return@forEachIndexed
            // For example, duration 1 uses the singular text ("1 month"), while 3 uses the plural
            // ("3 months").
            val period = "${plan.duration} ${if (plan.duration == 1) plan.durationTextSingular else plan.durationText}"
            val price = inventory?.getSkuDetails(plan.subId)?.price
            // Without the store's price, only the period is shown.
            findViewById<TextView>(ids[1]).text = if (price != null) "$period\n$price" else period
        }
    }

    private fun loadData() {
        DataManager.fetch(listOf(InstagramResourceIdentifier.closestFriendsInfo)) { results ->
            var hidden = false
            for ((identifier, _, model) in results) {
                if (identifier != InstagramResourceIdentifier.closestFriendsInfo) continue
                // Pictures with no URL or an empty one are skipped.
                if (model is UserList) model.users.mapNotNullTo(profilePicturesUrlList) { it.profilePicture?.takeIf { url -> url.isNotEmpty() } }
                // If several entries match, the last one decides.
                hidden = model is PlainJsonResponse || model is EmptyResponse
            }
            // The UI update is run on the main thread, whatever thread the callback arrives on.
            if (!isDestroyed) runOnUiThread(SubFeaturesLoadTask(this, hidden))
        }
    }

    /** Sets billing up and reads the plans' prices; then buys the selected plan if asked to. */
    fun initIAB(continueWithPurchase: Boolean) {
        val helper = IabHelper(this, XORCrypt.decrypt(Utilities.getEncryptedPublicKeyIAP()))
        mHelper = helper
        Utilities.showProgressDialog(this)
        helper.startSetup { setup ->
            if (isDestroyed) return@startSetup
            if (!setup.isSuccess) {
                Utilities.hideProgressDialog()
                alert(this, "${getString(R.string.cannot_purchase)}: ${setup.userMessage}")
                return@startSetup
            }
            helper.queryInventoryAsync(true, null, products.map { it.subId }) { query, inventory ->
                if (isDestroyed) return@queryInventoryAsync
                Utilities.hideProgressDialog()
                // A failed query or a missing inventory leaves the cached inventory as it was.
                if (query.isFailure || inventory == null) {
                    alert(this, getString(R.string.cannot_purchase))
                    return@queryInventoryAsync
                }
                // Cached so a later opening of the paywall skips billing set-up.
                SubscriptionDataManager.inventory = inventory
                showPlans(inventory)
                if (continueWithPurchase) launchPurchase()
            }
        }
    }

    /** Buys the selected plan; a purchase of it goes to the backend, whose answer SubscriptionStateListener shows. */
    fun launchPurchase() {
        val helper = mHelper ?: return
        // Returns with no message while another billing call runs or set-up has not finished.
        if (helper.isAsyncInProgress || !helper.isSetupDone) return
        Utilities.showProgressDialog(this)
        // Request code 10003 comes back through onActivityResult to the helper. The developer
        // payload is a fresh random UUID on each launch.
        helper.launchPurchaseFlow(this, selectedSKUId, "subs", null, 10003, { result, purchase ->
            if (result.isFailure || purchase == null || purchase.sku != selectedSKUId) {
                Utilities.hideProgressDialog()
                // A user cancel closes quietly. Other failures show the store's message.
                if (result.isFailure && result.responseCode != IabHelper.IABHELPER_USER_CANCELLED) {
                    alert(this, getString(R.string.cannot_purchase) + " " + result.userMessage)
                }
                return@launchPurchaseFlow
            }
            // The plan id is stored before the backend request is sent.
            AppPreferences.saveSubscriptionIdToBeSent(purchase.sku)
            DataManager.updateAndroidSubscription(SubscriptionUserActionRequest(subscriptionUIModel.metaId,
                AnalyticsManager.SubscriptionScreenSource.MAIN_TRIPLE.value, pageEnum, innerPageEnum, purchase.originalJson,
                purchase.token, purchase.sku, purchase.developerPayload), SubscriptionStateListener(this))
        }, UUID.randomUUID().toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The activity's own handling runs only when there is no helper or the helper did not
        // claim the result.
        if (mHelper?.handleActivityResult(requestCode, resultCode, data) != true) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPause() {
        // Stops pending auto-scroll while the screen is not in front.
        handlerAutoScroll.removeCallbacks(runnableAutoScroll)
        super.onPause()
    }

    private class FeaturePagerAdapter(fragmentManager: FragmentManager, private val pages: List<Fragment>) :
        FragmentPagerAdapter(fragmentManager) {
        override fun getCount() = pages.size
        override fun getItem(position: Int) = pages[position]
    }
}
