package com.app.followco.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import app.api.model.InstagramResourceIdentifier
import app.bootstrap.AppPreferences
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.activity.Launch
import com.app.followco.activity.MainActivity
import com.app.followco.activity.Screens.open
import com.app.followco.activity.UserListActivity
import com.app.followco.main.MainScreens.idle
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    @Before
    fun start() {
        awaitChain()
        Launch.device()
    }

    /**
     * A depth-first search returns the first RatingBar under view, or null if none is found.
     */
    private fun stars(view: View): RatingBar? =
        view as? RatingBar ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { stars(group.getChildAt(it)) } }

    @Test
    fun afterTheSessionsPageCountMainsNextResumeAsksForARatingAndAHighOneOffersTheStore() {
        // Main is the first page; four lists make the session's page count of five.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // No dialog is showing before the page count is reached.
        assertNull(ShadowDialog.getLatestDialog())
        repeat(4) { open(UserListActivity::class.java, Intent().putExtra("identifier", InstagramResourceIdentifier.lostFollowers.value)) }
        // The prompt appears on Main's next resume, not when the fifth page opens.
        main.pause().resume()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        println("rating prompt: ${shadowOf(prompt).title} / ${shadowOf(prompt).message}")
        // A rating of 5 is the high rating that leads to the store dialog.
        stars(prompt.window!!.decorView)!!.rating = 5f
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The second dialog is an androidx AlertDialog, a different class from the android.app
        // prompt.
        val store = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(store.isShowing)
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(AppPreferences.getRatingAskedBoolean())
    }
}
