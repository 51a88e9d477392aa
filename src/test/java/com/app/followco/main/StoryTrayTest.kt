package com.app.followco.main

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.bootstrap.AppSessionState
import app.bootstrap.SubscriptionDataManager
import com.app.followco.R
import com.app.followco.activity.Screens
import com.app.followco.activity.Screens.awaitInTime
import com.app.followco.activity.SubscriptionNewOptionsActivity
import com.app.followco.activity.UserStoriesActivity
import com.app.followco.main.MainScreens.idle
import com.app.followco.main.MainScreens.main
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoryTrayTest {
    @Test
    fun mainsTrayPlaysTheOwnReelAndOthersReelsByTheRuleForWatchingStoriesAnonymously() {
        Screens.signedIn()
        val main = main()
        // Tab 1 is selected before the tray is read, so userStoryTabFragment has a view.
        main.findViewById<TabLayout>(R.id.tab_layout_navigation_bar).getTabAt(1)!!.select()
        val tray = main.userStoryTabFragment.requireView().findViewById<LinearLayout>(R.id.linear_layout_reels_tray)
        // The wait needs both three reels and a signed-in pk before any tap.
        awaitInTime { tray.childCount == 3 && AppSessionState.pk != null }
        // Draining intents started during load means each later nextStartedActivity reflects only
        // a tap.
        while (shadowOf(main).nextStartedActivity != null) continue
        fun tap(name: String): Intent? {
            (0 until tray.childCount).map { tray.getChildAt(it) }.first { it.findViewById<TextView>(R.id.textiview_name).text == name }.performClick()
            idle()
            return shadowOf(main).nextStartedActivity
        }
        val tutorial = main.findViewById<View>(R.id.blurLayout)

        // Unsubscribed: the incognito tutorial first, whose button opens the paywall; the next tap the paywall alone.
        assertNull(tap("Alex Kim"))
        assertEquals(View.VISIBLE, tutorial.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.viewers_stories_container).visibility)
        main.findViewById<View>(R.id.tutorial_incognito_story_button).performClick()
        assertEquals(View.GONE, tutorial.visibility)
        // The tutorial's button is what starts the paywall.
        assertEquals(SubscriptionNewOptionsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The second tap goes straight to the paywall and does not show the tutorial again.
        assertEquals(SubscriptionNewOptionsActivity::class.java.name, tap("Alex Kim")!!.component!!.className)
        assertEquals(View.GONE, tutorial.visibility)
        // This reel opens the stories screen even while unsubscribed.
        assertEquals(UserStoriesActivity::class.java.name, tap("Sam Rivera")!!.component!!.className)

        // Subscribed (the test's own call): another user's reel plays.
        SubscriptionDataManager.subscriptionStatusModel!!.subscriptionStatus.active = true
        // The stories screen is built from the intent the tap produced.
        val stories = Robolectric.buildActivity(UserStoriesActivity::class.java, tap("Fay Cho")).setup().get()
        idle()
        println("tray: Alex Kim -> tutorial, then the paywall twice; Sam Rivera and, subscribed, Fay Cho -> " +
            stories.findViewById<TextView>(R.id.text_view_user_name).text)
        assertEquals("Fay Cho", stories.findViewById<TextView>(R.id.text_view_user_name).text.toString())
    }
}
