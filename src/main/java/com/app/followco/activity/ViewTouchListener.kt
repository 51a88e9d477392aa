package com.app.followco.activity

import android.os.Handler
import android.view.MotionEvent
import android.view.View

/**
 * Pauses a paywall's auto-scroll while the user touches it and schedules it again when the touch ends; the event
 * is left to the view. Index 0 is the feature pager, 1 the strip of friends' pictures.
 */
class ViewTouchListener(private val index: Int, private val activity: SubscriptionActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (index == 0) pauseWhileTouched(event, activity.handlerAutoScroll, activity.runnableAutoScroll, activity.delay)
        else pauseWhileTouched(event, activity.handler, activity.runnable, activity.delay)
        // Returning false leaves the touch to the view, so it still scrolls and takes taps while
        // auto-scroll is paused.
        return false
    }
}

/** The same for the single offer paywall, whose pager runs on handler and whose strip on handlerAutoScroll. */
class TouchListener(private val index: Int, private val activity: SubscriptionSingleOfferActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (index == 0) pauseWhileTouched(event, activity.handler, activity.runnable, activity.delay)
        else pauseWhileTouched(event, activity.handlerAutoScroll, activity.runnableAutoScroll, activity.delay)
        return false
    }
}

/**
 * DOWN drops the pending scroll step, and UP or CANCEL posts it again after delay milliseconds.
 * Auto-scroll therefore resumes only delay ms after the finger lifts. MOVE changes nothing, and a
 * null handler means no scrolling to pause.
 */
internal fun pauseWhileTouched(event: MotionEvent, handler: Handler?, task: Runnable, delay: Int) {
    when (event.action) {
        MotionEvent.ACTION_DOWN -> handler?.removeCallbacks(task)
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> handler?.postDelayed(task, delay.toLong())
    }
}
