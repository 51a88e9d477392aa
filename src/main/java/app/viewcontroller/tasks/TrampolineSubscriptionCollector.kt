/*
 * Passes each trampoline channel event to the controller in order and suspends until the channel
 * closes, after which consumeEach cancels the channel.
 */
package app.viewcontroller.tasks

import com.hyprmx.android.sdk.activity.HyprMXSeltaNexViewController
import kotlinx.coroutines.channels.consumeEach

internal class TrampolineSubscriptionCollector(private val controller: HyprMXSeltaNexViewController) {
    suspend fun invokeSuspend() {
        controller.trampolineChannel.consumeEach { event ->
            controller.onTrampolineEvent(event)
        }
    }
}
