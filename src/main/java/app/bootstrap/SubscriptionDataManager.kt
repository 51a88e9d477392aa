package app.bootstrap

import app.api.model.PrivacySettings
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

    class MainUpdateTask : TimerTask() {
        override fun run() = subscriptionTimerCoroutine()
    }
}
