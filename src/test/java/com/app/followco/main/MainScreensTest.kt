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
import app.bootstrap.EmptyStateHolder
import app.bootstrap.FloatWrapper
import app.bootstrap.PlaceholderHolder
import app.bootstrap.UpdatedModelDistributor
import app.feed.RatingUserListAdapter
import app.ui.RatingDialogCallback
import app.ui.StoryViewersMediaCallback
import app.ui.StoryViewersUpdater
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.awaitChain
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

/** Group A's screen jobs: the main screen and its tabs, the lists its sections open, the stories and their viewers. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    private fun user(pk: Int, name: String) = """{"pk": $pk, "username": "$name", "name": "${name.uppercase()}"}"""
    private fun story(id: String) = """{"id": "$id", "taken_at": 1, "active": true, "media_type": 1, "image_data": {"url": "http://127.0.0.1/$id.png", "small_url": "http://127.0.0.1/$id.png"}}"""
    private fun viewers(vararg names: String) = """{"items": [${names.mapIndexed { i, n -> """{"user": ${user(i + 1, n)}, "added_at": 1000}""" }.joinToString()}], "total_count": ${names.size}}"""

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }

    @Before
    fun start() = awaitChain()

    @Test
    fun theMainScreenShowsItsTabsAndARefreshsProgressInTheFooter() {
        val main = main()
        assertEquals(2, main.findViewById<TabLayout>(R.id.tab_layout_navigation_bar).tabCount)
        val footer = main.findViewById<View>(R.id.textViewEndRefresh)
        EventBus.getDefault().postSticky(EmptyStateHolder())
        idle(300)
        assertEquals(View.VISIBLE, footer.visibility)
        EventBus.getDefault().post(FloatWrapper(40f))
        idle(1500)
        assertEquals("40%", (footer as TextView).text.toString())
        EventBus.getDefault().postSticky(PlaceholderHolder())
        idle()
        assertEquals(View.GONE, footer.visibility)
    }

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
    fun theProfileViewersTeaserShowsOneViewerAndBlursTheOthers() {
        AppPreferences.setShouldShowFirstItemInRatingAdapterBoolean(true)
        val list = LatestViewerList(viewers("ann", "bob", "cid")).items
        val adapter = RatingUserListAdapter(null, list)
        assertEquals(listOf(adapter.USER_VIEW_TYPE, adapter.BLUR_USER_VIEW_TYPE, adapter.BLUR_USER_VIEW_TYPE), (0..2).map { adapter.getItemViewType(it) })
        assertEquals(1L, AppPreferences.getUserIdToShowInRatingAdapter())
    }

    @Test
    fun aHighRatingIsSentAndOffersTheStore() {
        val main = main()
        RatingDialogCallback(main).onReview(5)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(0x7f10015d), shadowOf(dialog).title.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppPreferences.getRatingAskedBoolean())
    }

    @Test
    fun aTutorialClosesOnBackTheTabBadgeShowsAndASecondBackExits() {
        val main = main()
        main.showTutorial(0)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.blurLayout).visibility)
        main.onBackPressed()
        assertEquals(View.GONE, main.findViewById<View>(R.id.blurLayout).visibility)
        main.changeTabIndicatorVisibility(0, View.VISIBLE)
        val tab = main.findViewById<TabLayout>(R.id.tab_layout_navigation_bar).getTabAt(0)!!
        assertEquals(View.VISIBLE, tab.customView!!.findViewById<View>(R.id.tab_notification).visibility)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theStoryTrayPlaysTheTappedUsersStories() {
        val tray = ItemsResponse("""{"items": [{"id": "r1", "seen": 0, "user": ${user(7, "dee")}, "media_list": [${story("s1")}, ${story("s2")}]}]}""")
        val app = RuntimeEnvironment.getApplication()
        UserStoriesActivity.startWithReelsTray(app, tray, 0, false)
        val intent = shadowOf(app).nextStartedActivity
        val stories = Robolectric.buildActivity(UserStoriesActivity::class.java, intent).setup().get()
        idle()
        assertEquals("DEE", stories.findViewById<TextView>(R.id.text_view_user_name).text.toString())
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
