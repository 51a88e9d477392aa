package com.app.followco.managers

import app.bootstrap.DataManager
import app.bootstrap.ProgressChangedNotification
import app.bootstrap.SubscriptionState
import com.app.followco.util.EasingType
import org.greenrobot.eventbus.EventBus
import java.util.Timer

/**
 * Hands update requests to the JS engine and keeps the animator that moves the refresh footer's percentage between
 * the progress updates the engine reports.
 */
object UpdateDispatcher {

    /** Moves currentProgress from fromProgress to toProgress over duration seconds, one step per timer tick. */
    class ProgressAnimator {
        interface Listener {
            fun onProgress(progress: Int)
            fun onComplete()
        }

        var easing: EasingType = EasingType.linear
        var fromProgress = 0
        var toProgress = 0
        var currentProgress = 0
        var duration = 0
        var startTime = 0L
        var timer: Timer? = null
        var listener: Listener? = null

        /** Stops a running animation; the next one starts from fromProgress. */
        fun reset() {
            timer?.cancel()
            timer = null
            currentProgress = fromProgress
        }
    }

    // Each step is posted as a progress change, which MainActivity shows in the refresh footer.
    var progressAnimator: ProgressAnimator? = ProgressAnimator().apply {
        listener = object : ProgressAnimator.Listener {
            override fun onProgress(progress: Int) {
                EventBus.getDefault().post(ProgressChangedNotification(progress.toFloat()))
            }

            override fun onComplete() {}
        }
    }

    @JvmStatic
    fun getDispatcher() = this

    /** Asks the JS engine for an update with the state's trigger and prioritized source. */
    fun post(state: SubscriptionState) {
        DataManager.update(state)
    }
}
