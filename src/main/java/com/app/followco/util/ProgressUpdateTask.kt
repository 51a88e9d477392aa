package com.app.followco.util

import com.app.followco.managers.UpdateDispatcher
import java.util.TimerTask

/** One tick of a progress animation: the eased progress for the time passed, then completion at the end. */
class ProgressUpdateTask(private val animator: UpdateDispatcher.ProgressAnimator) : TimerTask() {
    override fun run() {
        val elapsed = (System.currentTimeMillis() - animator.startTime) / (animator.duration * 1000f)
        val t = elapsed.coerceIn(0f, 1f)
        animator.currentProgress = animator.fromProgress + ((animator.toProgress - animator.fromProgress) * animator.easing.apply(t)).toInt()
        animator.listener?.onProgress(animator.currentProgress)
        if (t >= 1f) {
            cancel()
            animator.listener?.onComplete()
        }
    }
}
