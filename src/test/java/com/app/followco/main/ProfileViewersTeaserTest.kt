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
class ProfileViewersTeaserTest {
    @Before
    fun start() {
        awaitChain()
        Launch.device()
    }

    @Test
    fun theProfileViewersTeaserShowsOneViewerAndBlursTheOthers() {
        AppPreferences.setShouldShowFirstItemInRatingAdapterBoolean(true)
        val list = LatestViewerList(viewers("ann", "bob", "cid")).items
        val adapter = RatingUserListAdapter(null, list)
        assertEquals(listOf(adapter.USER_VIEW_TYPE, adapter.BLUR_USER_VIEW_TYPE, adapter.BLUR_USER_VIEW_TYPE), (0..2).map { adapter.getItemViewType(it) })
        assertEquals(1L, AppPreferences.getUserIdToShowInRatingAdapter())
    }
}
