package app.bootstrap

import android.content.Context
import app.api.model.PrivacySettings
import com.app.followco.activity.SubscriptionActivity
import com.app.followco.activity.SubscriptionSingleOfferActivity
import billing.IabHelper
import billing.Inventory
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

    /** Opens the paywall of the status model's subscription UI: the single offer (main type 1) or the plans. */
    fun openSubscriptionScreen(context: Context, pageSource: AnalyticsManager.SubscriptionPageSource) {
        val uiModel = subscriptionStatusModel?.subUiInfo ?: return
        if (uiModel.mainData.type == 1) {
            SubscriptionSingleOfferActivity.startActivity(context, uiModel, pageSource)
        } else {
            SubscriptionActivity.startActivity(context, uiModel, pageSource, uiModel.mainData.priceUiMode == "rounded")
        }
    }

    class MainUpdateTask : TimerTask() {
        override fun run() = subscriptionTimerCoroutine()
    }
}
