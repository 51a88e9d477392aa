package app.cache.preload

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * The timers of a preloaded MRAID ad on the main thread: how long the ad may be held in the cache, and how long
 * its page may take to tell it is ready.
 */
class MraidPreloadHandler(looper: Looper = Looper.getMainLooper()) : Handler(looper) {
    interface MraidHandlerListener {
        fun onHandleMraidHoldTimeout()

        fun onHandleMraidLoadTimeout()
    }

    private val listeners = ArrayList<MraidHandlerListener>()
    /**
     * Uptime millis at which the hold runs out. It is 0 until startHoldTimer, so timeToExpiration
     * reads 0 before then.
     */
    private var holdDeadline = 0L
    /**
     * The listeners are copied before the loop, so a listener that adds another while being called
     * doesn't break the iteration.
     */
    private val holdTimeout = Runnable { listeners.toList().forEach { it.onHandleMraidHoldTimeout() } }
    private val loadTimeout = Runnable { listeners.toList().forEach { it.onHandleMraidLoadTimeout() } }

    /**
     * Seconds left before the ad's hold in the cache runs out.
     */
    val timeToExpiration: Long
        get() = maxOf(0L, holdDeadline - SystemClock.uptimeMillis()) / 1000

    fun addListener(listener: MraidHandlerListener) {
        listeners.add(listener)
    }

    fun startHoldTimer(timeoutMillis: Int) {
        // uptimeMillis is the clock postDelayed counts in, so the deadline matches when
        // holdTimeout fires. With 4500 ms left, timeToExpiration reads 4, because the division
        // truncates.
        holdDeadline = SystemClock.uptimeMillis() + timeoutMillis
        postDelayed(holdTimeout, timeoutMillis.toLong())
    }

    fun startLoadTimer(timeoutMillis: Int) {
        postDelayed(loadTimeout, timeoutMillis.toLong())
    }

    fun stopLoadTimer() {
        removeCallbacks(loadTimeout)
    }
}
