package app.bootstrap

import android.app.Activity
import android.content.Context
import app.api.model.PrivacySettings
import app.util.ConfigUtils
import app.util.Utilities
import billing.IabHelper
import billing.Inventory
import com.app.followco.activity.SubscriptionActivity
import com.app.followco.activity.SubscriptionNewOptionsActivity
import com.app.followco.activity.SubscriptionSingleOfferActivity
import java.util.Timer
import java.util.TimerTask

/**
 * The subscription state of this session: the status model that the session start or get_status gave, and the
 * store's side: the billing helper while it is set up, the inventory it found, and whether a set-up runs (state 1).
 */
object SubscriptionDataManager {

    /** The same object under the names the screens reach it by. */
    @get:JvmName("instanceProperty")
    val instance: SubscriptionDataManager
        get() = this

    fun getInstance(): SubscriptionDataManager = this
    @get:JvmName("subscriptionStatusModelProperty")
    var subscriptionStatusModel: PrivacySettings? = null

    fun getSubscriptionStatusModel(): PrivacySettings? = subscriptionStatusModel
    var hideProfileViewers: Boolean = false
    var mHelper: IabHelper? = null
    var inventory: Inventory? = null
    var state = 0

    /** The status reload that the main screen starts once, every statusPeriod seconds. */
    var startedFromMain: Boolean? = null
    var mainUpdateTimer: Timer? = null

    class MainUpdateTask : TimerTask() {
        override fun run() = subscriptionTimerCoroutine()
    }

    /**
     * Opens the paywall that the session's sub_ui_info asks for by its main_data type: 1 (MAIN_SINGLE) the single
     * offer, 2 (MAIN_TRIPLE) the three plans, any other the plans in a row or a column (its sub_ui_mode). Without a
     * status model nothing opens.
     */
    fun openSubscriptionScreen(context: Context, source: AnalyticsManager.SubscriptionPageSource) {
        val model = subscriptionStatusModel?.subUiInfo ?: return
        when (model.mainData.type) {
            AnalyticsManager.SubscriptionScreenSource.MAIN_SINGLE.value -> SubscriptionSingleOfferActivity.startActivity(context, model, source)
            AnalyticsManager.SubscriptionScreenSource.MAIN_TRIPLE.value ->
                SubscriptionActivity.startActivity(context, model, source, model.mainData.priceUiMode == "rounded")
            else -> SubscriptionNewOptionsActivity.startActivity(context, model, source)
        }
    }

    /** Loads the status model from the bundle; the callback gets it (null on an error) on the activity's UI thread. */
    fun fetchConfig(activity: Activity, callback: ConfigCallback) {
        object : ConfigCallback {
            override fun onConfigLoaded(settings: PrivacySettings?) = activity.runOnUiThread { callback.onConfigLoaded(settings) }
        }.openSubscriptionScreenCoroutine()
    }

    /** Sets up the app's own billing helper, whose inventory query ends in a sticky SubscriptionInventoryReceivedNotification (state 1 meanwhile). */
    fun initIAB(context: Context) {
        state = 1
        val helper = IabHelper(context, ConfigUtils.decode(Utilities.getKeyTable()))
        mHelper = helper
        helper.enableDebugLogging(false)
        helper.startSetup(SubscriptionSetupListener())
    }

    fun launchSetupInBackground(context: Context) = initIAB(context)
}
