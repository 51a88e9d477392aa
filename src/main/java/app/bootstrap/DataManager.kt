/*
 * Takes requests from the screens (fetch, update, follow and unfollow, subscription, status,
 * rating and referrer actions), queues each on BeltaLiaQueue, and either calls JsEngine from the
 * queued block or launches a coroutine on Dispatchers.Default that runs a task object. Most
 * requests store the caller's callback in one of the shared handler maps under a fresh UUID before
 * queueing, and pass that key inside the task so the result side can find the callback again.
 * remoteFetch and update build the same device metadata map: network reachability, foreground or
 * background state, charging status, and a battery percentage read from the sticky battery intent.
 */
package app.bootstrap

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.api.model.FollowUnfollowActionResponse
import app.api.model.PrivacySettings
import app.api.model.InstagramDataModel
import app.api.model.InstagramResourceIdentifier
import app.api.model.ResourceIdentifierGenerator
import app.api.model.SubscriptionUserActionRequest
import app.api.model.UserActionError
import app.beltalia.BeltaLiaQueue
import app.belterex.SubscriptionStatus
import app.jsbridge.JSBridgeResult
import app.jsbridge.JsEngine
import app.util.Utilities
import com.app.followco.InstafracApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref
import java.util.UUID

object DataManager {

    /** The same object under the names the screens reach it by. */
    @get:JvmName("instanceProperty")
    val instance: DataManager
        get() = this

    /**
     * Without the JvmName on instance, its JVM getter would also be named getInstance() and clash
     * with this function.
     */
    fun getInstance(): DataManager = this

    /**
     * Fetch callbacks keyed by a per-call UUID; each Triple pairs a typed identifier or string id
     * with its model, and an entry stays until something removes it by key.
     */
    internal val fetchCompletionHandlers =
        HashMap<String, ((List<Triple<InstagramResourceIdentifier?, String?, InstagramDataModel>>) -> Unit)?>()
    /**
     * Shared by followAction and unfollowAction; their random keys keep the two kinds of call
     * apart.
     */
    internal val followUnFollowCompletionHandlers =
        HashMap<String, ((FollowUnfollowActionResponse?, UserActionError?) -> Unit)?>()
    internal val superFollowCompletionHandlers =
        HashMap<String, ((Boolean, UserActionError?) -> Unit)?>()
    internal val stringResponseCompleteHandlers =
        HashMap<String, ((String?) -> Unit)?>()
    internal val subscriptionUpdateCompletionHandlers =
        HashMap<String, ((SubscriptionStatus?, UserActionError?) -> Unit)?>()
    /**
     * Filled by shareInstallPromoAction, whose queued task carries the key.
     */
    internal val booleanResponseCompleteHandlers =
        HashMap<String, ((Boolean) -> Unit)?>()
    /**
     * Fetches data for the given identifiers.
     * Identifiers may be InstagramResourceIdentifier or string identifiers.
     */
    fun fetch(
        identifiers: List<Any>,
        completionHandler: (List<Triple<InstagramResourceIdentifier?, String?, InstagramDataModel>>) -> Unit
    ) {
        // The callback is stored before enqueue, so the entry already exists when the queued work
        // or its result handler looks for this key.
        val uuid = UUID.randomUUID().toString()
        fetchCompletionHandlers[uuid] = completionHandler
        BeltaLiaQueue.enqueue {
            // Typed identifiers come first, converted by extractIds, then plain strings; any other
            // element type is dropped, so [A, "x", 5] becomes ids(A) + "x".
            val instagramResourceIdentifiers = identifiers.filterIsInstance<InstagramResourceIdentifier>()
            val resourceIdentifierStrings = ResourceIdentifierGenerator.extractIds(instagramResourceIdentifiers)
            val strings = identifiers.filterIsInstance<String>()
            val selectedStrings = mutableListOf<String>()
            selectedStrings.addAll(resourceIdentifierStrings)
            selectedStrings.addAll(strings)

            // The handler gets the FetchTask key and the same id list it was asked for, so a later
            // answer can be matched to this call and these ids.
            val success = JsEngine.fetchData(
                selectedStrings,
                null,
                ResultStringHandler(FetchTask(uuid), selectedStrings)
            )

            // A failed bridge call answers the caller with no models and drops its handler.
            if (success != JSBridgeResult.success) {
                // the failure message is built but not reported anywhere
                "fetch unsuccessful: ${identifiers.toTypedArray().contentToString()}"
                // Remove before invoke, so this path runs the callback once and leaves no entry
                // behind.
                fetchCompletionHandlers.remove(uuid)?.invoke(emptyList())
            }
        }
    }

    fun remoteFetch(
        identifiers: List<Any>,
        completionHandler: (List<Triple<InstagramResourceIdentifier?, String?, InstagramDataModel>>) -> Unit
    ) {
        val uuid = UUID.randomUUID().toString()
        fetchCompletionHandlers[uuid] = completionHandler
        BeltaLiaQueue.enqueue {
            // Stays false here; its value only seeds the BooleanRef built in the coroutine below.
            var isEnqueued: Boolean = false
            var autoPlayState = 0
            try {
                autoPlayState = Utilities.getNetworkReachability()
            } catch (e: Throwable) {
                // reachability stays 0 when it can't be read
            }
            // 0 means the app is in the foreground, 1 means it is not.
            val appState = if (InstafracApplication.isForeground()) 0 else 1
            val chargingState = Utilities.getBatteryLevel()
            // Registering a null receiver for ACTION_BATTERY_CHANGED just returns the sticky
            // battery intent, or null if there is none.
            val intent = InstafracApplication.application!!.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
            val level: Int? = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int? = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Both values are null together only when the intent is null, and integer division
            // truncates: level 91 with scale 200 gives 9100 / 200 = 45.
            val batteryLevel = if (level != null && scale != null) {
                (level * 100) / scale
            } else {
                null
            }
            val metaData = hashMapOf<String, Any>(
                "network_reachability" to autoPlayState,
                "app_state" to appState,
                "charging_status" to chargingState
            )
            // battery_level is present only when it could be computed, so readers of metaData must
            // allow it to be missing.
            if (batteryLevel != null) {
                metaData["battery_level"] = batteryLevel
            }
            // The queued block returns as soon as this coroutine is launched; the remote fetch
            // itself runs on Default, outside the queue.
            CoroutineScope(Dispatchers.Default).launch {
                // The same BooleanRef instance goes to both the task and the coroutine, so a
                // change made through one is seen by the other.
                val hasLoggedIn = Ref.BooleanRef().apply { element = isEnqueued }
                remoteFetchCoroutine(RemoteFetchTask(identifiers, uuid, hasLoggedIn), metaData, hasLoggedIn)
            }

        }
    }

    /**
     * The completion handler is not stored in any map; it travels inside UpdateTask to
     * UpdateResultHandler.
     */
    fun update(
        params: DataManagerUpdateParams,
        completionHandler: (() -> Unit)? = null
    ) {
        BeltaLiaQueue.enqueue {
            var isEnqueued: Boolean = false
            var autoPlayState = 0
            try {
                autoPlayState = Utilities.getNetworkReachability()
            } catch (e: Throwable) {
                // reachability stays 0 when it can't be read
            }
            val appState = if (InstafracApplication.isForeground()) 0 else 1
            val chargingState = Utilities.getBatteryLevel()
            val intent = InstafracApplication.application!!.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
            val level: Int? = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int? = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val batteryLevel = if (level != null && scale != null) {
                (level * 100) / scale
            } else {
                null
            }
            val metaData = hashMapOf<String, Any>(
                "network_reachability" to autoPlayState,
                "app_state" to appState,
                "charging_status" to chargingState
            )
            if (batteryLevel != null) {
                metaData["battery_level"] = batteryLevel
            }
            // The holder carries the trigger and resource group into both the extra map and the
            // result handler.
            val subscriptionHolder = SubscriptionHolder()
            subscriptionHolder.status = params.status
            subscriptionHolder.details = params.details
            // For the triggers whose progress it shows, the main screen shows a refresh from here until the update's
            // last result, whose end event stays for a main screen that is not showing.
            if (params.status in setOf(UpdateTrigger.userInitiated, UpdateTrigger.sessionInitial, UpdateTrigger.checkpointReached)) EventBus.getDefault().post(RefreshDidStartNotification())
            // The third map only gets keys whose values are non-null, so with no reason and no
            // rawValue it is sent empty.
            JsEngine.update(
                metaData,
                null,
                mutableMapOf<String, Any>().apply {
                    subscriptionHolder.status?.reason?.let { this["update_trigger_reason"] = it }
                    subscriptionHolder.details?.rawValue?.let { this["prioritized_resource_group"] = it }
                },
                UpdateResultHandler(UpdateTask(completionHandler), Ref.BooleanRef().apply { element = isEnqueued }, subscriptionHolder)
            )
        }

    }

    /**
     * The key goes into UnfollowActionTask so unfollowCoroutine can find this callback in the
     * shared follow/unfollow map.
     */
    fun unfollowAction(userId: Long, completionHandler: (FollowUnfollowActionResponse?, UserActionError?) -> Unit) {
        val uuid = UUID.randomUUID().toString()
        followUnFollowCompletionHandlers[uuid] = completionHandler
        BeltaLiaQueue.enqueue {
            CoroutineScope(Dispatchers.Default).launch {
                unfollowCoroutine(UnfollowActionTask(userId, uuid))
            }
        }
    }

    /**
     * No handler map here; the callback goes straight into GetStatusTask.
     */
    fun getStatus(completionHandler: (PrivacySettings?, UserActionError?) -> Unit) {

        BeltaLiaQueue.enqueue {
            CoroutineScope(Dispatchers.Default).launch {
                // this is the scope created by launch.
                GetStatusCoroutine(this, GetStatusTask(completionHandler)).run()
            }
        }
    }

    fun updateAndroidSubscription(subscriptionUserActionRequest: SubscriptionUserActionRequest,
                                  completionHandler: (SubscriptionStatus?, UserActionError?) -> Unit) {
        val uuid = UUID.randomUUID().toString()
        // Looked up later by the key that UpdateAndroidSubscriptionTask carries.
        subscriptionUpdateCompletionHandlers[uuid] = completionHandler
        BeltaLiaQueue.enqueue {
            CoroutineScope(Dispatchers.Default).launch {
                UpdateAndroidSubscriptionTask(subscriptionUserActionRequest, uuid).updateAndroidSubscriptionCoroutine()
            }
        }
    }

    fun followAction(userId: Long, completionHandler: (FollowUnfollowActionResponse?, UserActionError?) -> Unit) {
        val uuid = UUID.randomUUID().toString()
        followUnFollowCompletionHandlers[uuid] = completionHandler
        BeltaLiaQueue.enqueue {
            CoroutineScope(Dispatchers.Default).launch {
                FollowActionCoroutine(this, FollowActionTask(userId, uuid)).run()
            }
        }
    }

    /**
     * The whole id list goes to a single call and gets one Boolean answer under one key.
     */
    fun superFollowAction(userIds: List<Long>, completionHandler: (Boolean, UserActionError?) -> Unit) {
        val uuid = UUID.randomUUID().toString()
        superFollowCompletionHandlers[uuid] = completionHandler
        BeltaLiaQueue.enqueue {
            CoroutineScope(Dispatchers.Default).launch {
                SuperFollowAction.performSuperFollowAction(userIds, uuid)
            }
        }
    }

    /**
     * The boolean callback is looked up later by the key inside LogoutActionTask.
     */
    fun shareInstallPromoAction(completionHandler: (Boolean) -> Unit) {
        val uuid = UUID.randomUUID().toString()
        booleanResponseCompleteHandlers[uuid] = completionHandler
        BeltaLiaQueue.enqueue {
            CoroutineScope(Dispatchers.Default).launch {
                LogoutActionCoroutine(this, LogoutActionTask(uuid)).run()
            }
        }
    }

    /**
     * No callback: the caller gets no result or error back.
     */
    fun rateAction(rating: Int) {
        BeltaLiaQueue.enqueue {
            CoroutineScope(Dispatchers.Default).launch {
                RateActionCoroutine(this, RateTask(rating)).run()
            }
        }
    }

    /**
     * Nothing is returned; the referrer and both timestamps are passed unchanged to the coroutine.
     */
    fun sendInstallReferrerAction(
        referrer: String,
        installBeginTimestampSeconds: Long,
        referrerClickTimestampSeconds: Long
    ) {
        BeltaLiaQueue.enqueue {
            CoroutineScope(Dispatchers.Default).launch {
                SendInstallReferrerAction.sendInstallReferrer(
                    referrer, installBeginTimestampSeconds, referrerClickTimestampSeconds
                )
            }
        }
    }

    /**
     * No callback and no arguments; the queued block only launches the coroutine.
     */
    fun logoutAction() {
        BeltaLiaQueue.enqueue {
            CoroutineScope(Dispatchers.Default).launch {
                ShareInstallPromoAction.performShareInstallPromoInfoAction()
            }
        }
    }

    /** The fetch a fetchData answer belongs to. */
    class FetchTask(val handlerKey: String)

    /** The update an update answer belongs to. */
    class UpdateTask(val onComplete: (() -> Unit)?)

    /**
     * Carries the target user and the handler-map key from unfollowAction into unfollowCoroutine.
     */
    class UnfollowActionTask(val userId: Long, val handlerKey: String)
}
