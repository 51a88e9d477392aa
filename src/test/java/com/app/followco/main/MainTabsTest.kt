package com.app.followco.main

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.followco.R
import com.app.followco.activity.Screens
import com.app.followco.activity.Screens.awaitInTime
import com.app.followco.main.MainScreens.idle
import com.app.followco.main.MainScreens.main
import com.app.followco.util.customswiperefreshlayout.CustomSwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Before
    fun start() = Screens.signedIn()

    /**
     * A user's pull down the screen: down, past the touch slop, far down, up. The spinner then animates into place;
     * Robolectric runs the animation but not the view's end of it, which a device's drawing calls: the host calls it.
     */
    private fun pull(layout: SwipeRefreshLayout) {
        // All four events share one down time, as a single gesture does.
        val time = SystemClock.uptimeMillis()
        // The move from 100 to 200 passes the touch slop, so the layout takes the gesture. The
        // move to 1200 passes the refresh trigger distance.
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 1200f, MotionEvent.ACTION_UP to 1200f)
            .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 300f, y, 0)) }
        // This lets the spinner's animation run to the end.
        idle(1000)
        // This reflects on a private field of SwipeRefreshLayout. If the library renames it, this
        // throws NoSuchFieldException.
        val spinner = SwipeRefreshLayout::class.java.getDeclaredField("mCircleView").apply { isAccessible = true }.get(layout)
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test
    fun aPullRefreshesShowingTheFooterAndEndsSoThatTheNextPullRefreshesAgain() {
        // As in the app, Main opens over the screen that opened it: the app is in the foreground and Main's page timer runs.
        Robolectric.buildActivity(Activity::class.java).setup()
        val main = main()
        assertEquals(2, main.findViewById<TabLayout>(R.id.tab_layout_navigation_bar).tabCount)
        val layout = main.findViewById<CustomSwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val footer = main.findViewById<TextView>(R.id.textViewEndRefresh)
        // The second pull passes only if the first one's refreshing state was reset when it ended.
        repeat(2) {
            pull(layout)
            assertTrue(layout.isRefreshing)
            assertEquals(View.VISIBLE, footer.visibility)
            awaitInTime { !layout.isRefreshing }
            println("pull ${it + 1}: refreshed, footer ${footer.text}, ended")
            assertEquals(View.GONE, footer.visibility)
        }
        // Left alone, Main's page timer updates every 3 s (real time): none of those shows a refresh.
        val alone = System.currentTimeMillis() + 7_000
        // Seven seconds of wall-clock time covers at least two 3 s ticks. idle advances the
        // looper, and the sleep lets real time pass.
        while (System.currentTimeMillis() < alone) {
            idle(50)
            assertFalse(layout.isRefreshing)
            assertEquals(View.GONE, footer.visibility)
            Thread.sleep(20)
        }
        println("left alone 7 s: spinner ${if (layout.isRefreshing) "on" else "off"}, footer ${if (footer.isShown) "shown" else "hidden"}")
    }
}
