/*
 * Acts as the callback for update results, taking a result string and a flag. It parses the string
 * into models and, once the app is ready, applies token responses to AppSessionState. It forwards
 * progress updates as notifications for three triggers and then distributes every model. When the
 * flag is false it ends the refresh by posting a sticky RefreshDidEndNotification and launching
 * updateCoroutine. The changed Ref.BooleanRef is shared with updateCoroutine, which reads what
 * this class sets.
 */
package app.bootstrap

import app.api.model.ModelListParser
import app.api.model.ProgressUpdate
import app.api.model.TokenResponse
import com.app.followco.InstafracApplication.AppInstance
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class UpdateResultHandler(
    val owner: DataManager.UpdateTask,
    val changed: Ref.BooleanRef,
    val handler: SubscriptionHolder
): (String, Boolean) -> Unit {
    /**
     * Parsing and distribution happen on every call; the end-of-refresh work runs only when p2 is
     * false.
     */
    override fun invoke(resultStr: String, p2: Boolean) {
        val models = ModelListParser.parseList(resultStr)
        if (models.isNotEmpty()) {
            // Processing data after it has been received
            if (AppInstance.isReady()) {
                // Only the third component of each parsed entry is used.
                for ((_, _, model) in models) {
                    when (model) {
                        is TokenResponse -> {
                            app.bootstrap.AppSessionState.updateUser(model)
                            // updateCoroutine reads this flag later to decide whether to post
                            // UpdateEvent.
                            changed.element = true
                        }
                        is ProgressUpdate -> {
                            // Sending event to handler or activity
                            when(handler.status) {
                                // Progress updates raise a notification only for these three
                                // triggers; any other status drops them.
                                app.bootstrap.UpdateTrigger.userInitiated,
                                app.bootstrap.UpdateTrigger.sessionInitial,
                                app.bootstrap.UpdateTrigger.checkpointReached -> {
                                    val holder = app.bootstrap.RefreshProgressUpdateNotification(model)
                                    EventBus.getDefault().post(holder)
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }

        // Distributing all received data
        app.bootstrap.UpdatedModelDistributor.distribute(models)

        // Distribution above has already run, even for an empty model list.
        if (!p2) {
            // The same three triggers as above; the post is sticky, so a subscriber that registers
            // later still gets the latest end notification.
            if (handler.status in setOf(app.bootstrap.UpdateTrigger.userInitiated, app.bootstrap.UpdateTrigger.sessionInitial, app.bootstrap.UpdateTrigger.checkpointReached)) EventBus.getDefault().postSticky(RefreshDidEndNotification())
            val context = Dispatchers.Default
            // Each call creates a new scope on Dispatchers.Default, so onComplete in
            // updateCoroutine runs on a background thread, not the main thread.
            CoroutineScope(context).launch {
                updateCoroutine(this@UpdateResultHandler)
            }
        }
    }
}
