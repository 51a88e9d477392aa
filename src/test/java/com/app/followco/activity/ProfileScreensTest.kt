package com.app.followco.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.UserProfile
import backend.Instagram
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.activity.Screens.open
import com.app.followco.activity.Screens.remote
import com.app.followco.activity.Screens.rows
import com.app.followco.activity.Screens.shows
import com.app.followco.activity.Screens.text
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    @Before
    fun start() = Screens.signedIn()

    @After
    fun drain() = awaitChain()

    private fun profile(pk: Long): UserProfileActivity {
        val activity = open(UserProfileActivity::class.java, Intent().putExtra("user_pk", pk))
        await { activity.shows(R.id.linear_layout_content_container) }
        return activity
    }

    @Test
    fun anotherUsersProfileShowsItsHeaderMetricsPostsAndAnalysisRows() {
        val activity = profile(7)
        assertEquals("fay.cho", activity.text(R.id.text_view_user_profile_username))
        assertEquals("Fay Cho", activity.text(R.id.text_view_user_title))
        assertEquals("4", activity.text(R.id.text_view_follower_count))
        assertEquals(true, activity.shows(R.id.linear_layout_user_engagement_metrics_container))
        // (28 likes and comments / 14 posts) / 4 followers
        assertEquals("50.00%", activity.text(R.id.text_view_engagement_rate_value))
        val media = activity.findViewById<RecyclerView>(R.id.recycler_view_user_media)
        // The first page's 12 posts all fit on the screen: their end in view, the second page follows.
        await { media.adapter!!.itemCount == 14 }
        activity.findViewById<TabLayout>(R.id.tab_layout_user_profile).getTabAt(3)!!.select()
        await { media.adapter!!.itemCount == 3 }
        val rows = media.rows().map { it.findViewById<TextView>(R.id.text_view_log_desc).text.toString() }
        assertEquals(listOf("Who doesn't follow fay.cho back", "Who fay.cho doesn't follow back"), rows.take(2))
        // fay.cho follows no one: no one is left out of her following, all her followers are.
        media.rows()[1].findViewById<View>(R.id.root_view).performClick()
        val detail = open(UserProfileLogDetailActivity::class.java, shadowOf(activity).nextStartedActivity)
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view_users)
        await { list.adapter?.itemCount == 4 }
        assertEquals("Not followed back", detail.text(R.id.text_view_title))
    }

    @Test
    fun theFollowRowFollowsThenUnfollowsAndTheAccountChangesWithIt() {
        val activity = profile(10)
        val row = activity.findViewById<View>(R.id.linear_layout_follow_status)
        row.performClick()
        await { activity.shows(R.id.text_view_follow_status) && !activity.shows(R.id.progress_bar_follow) }
        assertEquals("following", (remote("full_profile:10") as UserProfile).followStatus)
        row.performClick()
        await { activity.shows(R.id.image_view_follow_status) && !activity.shows(R.id.progress_bar_follow) }
        assertEquals("not_following", (remote("full_profile:10") as UserProfile).followStatus)
    }

    @Test
    fun theOwnProfileShowsTheAccountItsPostsAndMetrics() {
        val activity = open(UserSelfProfileActivity::class.java, Intent().putExtra("self_user_pk", 1L))
        await { !activity.shows(R.id.progress_bar) }
        assertEquals("sam.rivera", activity.text(R.id.text_view_user_name))
        assertEquals("Sam Rivera", activity.text(R.id.text_view_user_full_name))
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.recycler_view_self_user_media).adapter!!.itemCount)
    }

    @Test
    fun theOwnProfileOpensWhenTheAccountHasNoStory() {
        val data = JSONObject(Instagram.dataFile().readText()).put("stories", JSONArray())
        Instagram.load(File.createTempFile("instagram", ".json").apply { writeText(data.toString()); deleteOnExit() })
        val activity = open(UserSelfProfileActivity::class.java, Intent().putExtra("self_user_pk", 1L))
        await { activity.isFinishing || !activity.shows(R.id.progress_bar) }
        assertEquals("sam.rivera", activity.text(R.id.text_view_user_name))
    }

    @Test
    fun aRelationshipListShowsTheUsersAndTheSearchNarrowsThem() {
        val intent = Intent().putExtra("ui_enum", UserProfileLogDetailActivity.notFollowedByUiType).putExtra("user_pk", "1")
        val activity = open(UserProfileLogDetailActivity::class.java, intent)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_users)
        await { list.adapter?.itemCount == 3 }
        activity.findViewById<EditText>(R.id.edit_text_search_user).setText("gus")
        await { list.adapter?.itemCount == 1 }
        assertEquals("gus.hale", list.rows().single().findViewById<TextView>(R.id.textview_handle).text.toString())
    }

    @Test
    fun theTopLikersKeepTheirOwnLikeCountsWhenTheSearchNarrowsThem() {
        val intent = Intent().putExtra("ui_enum", UserProfileLogDetailActivity.mostLikedUiType).putExtra("user_pk", "1")
        val activity = open(UserProfileLogDetailActivity::class.java, intent)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_users)
        await { list.adapter?.itemCount == 7 }
        assertEquals("3", list.rows().first().findViewById<TextView>(R.id.textview_like_count).text.toString())
        activity.findViewById<EditText>(R.id.edit_text_search_user).setText("gus")
        await { list.adapter?.itemCount == 1 }
        assertEquals("1", list.rows().single().findViewById<TextView>(R.id.textview_like_count).text.toString())
    }

    @Test
    fun aSearchListsTheUsersFoundAndATapOpensTheirProfile() {
        val activity = open(SearchUserActivity::class.java, Intent())
        activity.findViewById<EditText>(R.id.edit_text_search_user).setText("fay")
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_search)
        await { (list.adapter?.itemCount ?: 0) > 0 }
        list.rows().first().findViewById<View>(R.id.content_view).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, started.component!!.className)
        assertEquals(7L, started.getLongExtra("user_pk", 0))
    }
}
