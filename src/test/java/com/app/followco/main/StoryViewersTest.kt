package com.app.followco.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.InstagramResourceIdentifier
import app.api.model.ItemsResponse
import app.api.model.LatestViewerList
import app.api.model.ReelMediaViewers
import app.api.model.ViewerLists
import app.bootstrap.AppPreferences
import app.bootstrap.RefreshDidStartNotification
import app.bootstrap.ProgressChangedNotification
import app.bootstrap.RefreshDidEndNotification
import app.bootstrap.UpdatedModelDistributor
import app.feed.RatingUserListAdapter
import app.ui.RatingDialogCallback
import app.ui.StoryViewersMediaCallback
import app.ui.StoryViewersUpdater
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.activity.Launch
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import com.app.followco.main.MainScreens.idle
import com.app.followco.main.MainScreens.main
import com.app.followco.main.MainScreens.rows
import com.app.followco.main.MainScreens.story
import com.app.followco.main.MainScreens.user
import com.app.followco.main.MainScreens.viewers

@RunWith(RobolectricTestRunner::class)
class StoryViewersTest {
    @Before
    fun start() {
        awaitChain()
        Launch.device()
    }

    @Test
    fun aViewerAnalysisListsItsViewersAndAStorysViewersFilterAndSearch() {
        val analysis = Robolectric.buildActivity(
            StoryViewersAnalysisActivity::class.java,
            Intent().putExtra(StoryViewersAnalysisActivity.analysisTypeExtraKey, StoryViewersAnalysisActivity.mostViewersAnalysisType())
        ).setup().get()
        val stats = """{"items": [{"user": ${user(1, "ann")}, "view_count": 3}]}"""
        analysis.reelMediaViewerAnalysis = ViewerLists("""{"most_viewer_list": $stats, "least_viewer_list": $stats,
            "mutually_following_viewer_list": {"items": []}, "non_follower_viewer_list": {"items": []}, "non_followed_viewer_list": {"items": []}}""")
        StoryViewersUpdater(analysis, false).run()
        val row = analysis.findViewById<RecyclerView>(R.id.recycler_view_story_viewers).rows().single()
        assertEquals("3", row.findViewById<TextView>(R.id.textview_like_count).text.toString())

        val viewersScreen = Robolectric.buildActivity(StoryViewersActivity::class.java, Intent().putExtra(StoryViewersActivity.MEDIA_ID, "s1")).setup().get()
        val lists = ReelMediaViewers("""{"state": "active", "all_viewers_list": ${viewers("ann", "bob")}, "non_follower_viewers_list": ${viewers("bob")},
            "new_viewers_list": ${viewers()}, "non_followed_viewers_list": ${viewers()}, "mutual_follower_non_viewers_list": ${viewers()}}""")
        StoryViewersMediaCallback(viewersScreen).invoke(listOf(Triple(InstagramResourceIdentifier.reelMediaViewers, "s1", lists)))
        idle()
        val list = viewersScreen.findViewById<RecyclerView>(R.id.recycler_view_story_viewers)
        assertEquals(2, list.rows().size)
        viewersScreen.findViewById<TabLayout>(R.id.tab_layout_viewer_filters).getTabAt(1)!!.select()
        idle()
        assertEquals(listOf("bob"), list.rows().map { it.findViewById<TextView>(R.id.textview_handle).text.toString() })
    }
}
