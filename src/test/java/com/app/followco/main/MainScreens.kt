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

/** Group A's screen jobs' helpers: models as the bundle writes them, the main screen as the app starts it. */
object MainScreens {
    fun user(pk: Int, name: String) = """{"pk": $pk, "username": "$name", "name": "${name.uppercase()}"}"""
    fun story(id: String) = """{"id": "$id", "taken_at": 1, "active": true, "media_type": 1, "image_data": {"url": "http://127.0.0.1/$id.png", "small_url": "http://127.0.0.1/$id.png"}}"""
    fun viewers(vararg names: String) = """{"items": [${names.mapIndexed { i, n -> """{"user": ${user(i + 1, n)}, "added_at": 1000}""" }.joinToString()}], "total_count": ${names.size}}"""

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (0 until childCount).map { getChildAt(it) }
    }

}
