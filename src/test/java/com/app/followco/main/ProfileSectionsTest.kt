package com.app.followco.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.EntryListResponse
import app.api.model.InstagramResourceIdentifier
import app.api.model.ItemsResponse
import app.api.model.LatestViewerList
import app.api.model.ReelMediaViewers
import app.api.model.ViewerLists
import app.bootstrap.AppPreferences
import app.bootstrap.DataManager
import app.bootstrap.RefreshDidStartNotification
import app.bootstrap.ProgressChangedNotification
import app.bootstrap.RefreshDidEndNotification
import app.bootstrap.UpdatedModelDistributor
import app.feed.RatingUserListAdapter
import app.ui.RatingDialogCallback
import app.ui.StoryViewersMediaCallback
import app.ui.StoryViewersUpdater
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.activity.Launch
import com.app.followco.activity.Screens
import com.app.followco.activity.Screens.awaitInTime
import com.app.followco.activity.MainActivity
import com.app.followco.activity.StoryViewersActivity
import com.app.followco.activity.StoryViewersAnalysisActivity
import com.app.followco.activity.UserListActivity
import com.app.followco.activity.UserStoriesActivity
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import com.app.followco.main.MainScreens.idle
import com.app.followco.main.MainScreens.main
import com.app.followco.main.MainScreens.rows
import com.app.followco.main.MainScreens.story
import com.app.followco.main.MainScreens.user
import com.app.followco.main.MainScreens.viewers

@RunWith(RobolectricTestRunner::class)
class ProfileSectionsTest {
    @Before
    fun start() {
        awaitChain()
        Launch.device()
    }

    @After
    fun drain() = awaitChain()

    @Test
    fun anUpdatedSectionShowsOnTheProfileTabAndItsCardOpensItsList() {
        val main = main()
        UpdatedModelDistributor.distribute(listOf(Triple(InstagramResourceIdentifier.usersNotFollowingSelfBack, null, LatestViewerList(viewers("ann", "bob")))))
        idle()
        val cards = main.findViewById<RecyclerView>(R.id.recycler_view_people_activities).rows()
        val card = cards.first { it.findViewById<TextView>(R.id.text_view_section_name).text == main.getString(0x7f10022f) }
        assertEquals("2", card.findViewById<TextView>(R.id.text_view_section_count).text.toString())
        card.findViewById<View>(R.id.content_view).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(UserListActivity::class.java.name, opened.component!!.className)
        assertEquals(InstagramResourceIdentifier.usersNotFollowingSelfBack.value, opened.getStringExtra("identifier"))
    }

    @Test
    fun theStoryViewersCardCountsTheSessionsRecentViewAnalysis() {
        Screens.signedIn()
        val analysis = AtomicReference<EntryListResponse>()
        DataManager.fetch(listOf(InstagramResourceIdentifier.recentViewAnalysis)) { analysis.set(it.single().third as EntryListResponse) }
        await { analysis.get() != null }
        val expected = analysis.get().items.size
        val main = main()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view_people_activities)
        fun card() = list.rows().firstOrNull { it.findViewById<TextView>(R.id.text_view_section_name).text == main.getString(R.string.storyViewers_title) }
        awaitInTime { card()?.findViewById<TextView>(R.id.text_view_section_count)?.text?.isNotEmpty() == true }
        assertEquals(expected.toString(), card()!!.findViewById<TextView>(R.id.text_view_section_count).text.toString())
        // Its list names the viewers and the user whose stories they watched.
        card()!!.findViewById<View>(R.id.content_view).performClick()
        val viewers = Launch.open(shadowOf(main).nextStartedActivity).findViewById<RecyclerView>(R.id.user_recycleview)
        awaitInTime { viewers.adapter != null }
        val rows = viewers.rows().mapNotNull { it.findViewById<TextView>(R.id.textiview_detail)?.text?.toString() }
        println("story viewers card: ${card()!!.findViewById<TextView>(R.id.text_view_section_count).text}; its list: $rows")
        assertTrue(rows.toString(), "ivo.berg watched the story of sam.rivera without following" in rows)
    }
}
