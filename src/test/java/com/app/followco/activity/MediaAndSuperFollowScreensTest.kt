package com.app.followco.activity

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.SubscriptionDataManager
import backend.LocalServer
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.activity.Screens.open
import com.app.followco.activity.Screens.rows
import com.app.followco.activity.Screens.shows
import com.app.followco.activity.Screens.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaAndSuperFollowScreensTest {
    @Before
    fun start() = Screens.signedIn()

    @After
    fun drain() = awaitChain()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The download the app handed to the system's download manager. */
    private fun downloaded(): String {
        // The shadow keeps every request the app enqueued. Exactly one request means a single
        // click enqueued a single download, so request 0 is that download.
        val manager = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, manager.requestCount)
        return shadowOf(manager.getRequest(0)).uri.toString()
    }

    @Test
    fun theImageViewerShowsThePictureAndDownloadsIt() {
        val url = LocalServer.start() + "/img/7.png"
        val activity = open(GenericImageViewActivity::class.java, Intent().putExtra("image_url", url).putExtra("username", "fay.cho"))
        // This uses awaitInTime rather than await because the progress bar hides only after the
        // image load, which is posted with a delay and runs only while the clock advances.
        Screens.awaitInTime { !activity.shows(R.id.progress_bar) }
        // The permission is granted before the click, so the download goes ahead without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.btn_download).performClick()
        assertEquals(url, downloaded())
    }

    @Test
    fun thePostViewerShowsThePictureWithItsCaptionAndCounts() {
        val intent = Intent().putExtra("image_url", LocalServer.start() + "/img/701.png").putExtra("caption_text", "New work")
            .putExtra("like_count", 1500).putExtra("comment_count", 1).putExtra("username", "fay.cho")
        val activity = open(GenericPostImageViewActivity::class.java, intent)
        Screens.awaitInTime { activity.shows(R.id.linear_layout_media_info) }
        assertEquals("New work", activity.text(R.id.text_view_caption))
        // The like count of 1500 is shown shortened to one decimal: 1500 becomes "1.5K".
        assertEquals("1.5K", activity.text(R.id.text_view_like_count))
    }

    @Test
    fun aVideoPostOpensThePlayerWhichGoesFullScreenAndBackAndDownloadsTheVideo() {
        val profile = open(UserProfileActivity::class.java, Intent().putExtra("user_pk", 7L))
        val posts = profile.findViewById<RecyclerView>(R.id.recycler_view_user_media)
        // There are 14 posts once both pages are loaded, which is the same count the profile test
        // waits for.
        await { posts.adapter?.itemCount == 14 }
        // The posts open for a subscriber; the test's own call sets that state.
        SubscriptionDataManager.subscriptionStatusModel!!.subscriptionStatus.active = true
        posts.rows().first().findViewById<View>(R.id.root_view_square).performClick()
        // The click only records the start, so the player screen is built from that recorded
        // intent.
        val activity = open(GenericPostVideoPlayerActivity::class.java, shadowOf(profile).nextStartedActivity)
        val url = LocalServer.start() + "/video/701.mp4"
        assertEquals(url, activity.intent.getStringExtra("video_url"))
        assertEquals("New work", activity.text(R.id.text_view_caption))
        val player = activity.findViewById<View>(R.id.exo_player_view_video)
        // The first click moves the player view into the full-screen dialog and out of
        // content_view. The second click puts it back.
        activity.mFullScreenButton!!.performClick()
        assertTrue(activity.mExoPlayerFullscreen && activity.mFullScreenDialog!!.isShowing)
        assertFalse(player.parent === activity.findViewById<ViewGroup>(R.id.content_view))
        activity.mFullScreenButton!!.performClick()
        assertFalse(activity.mExoPlayerFullscreen || activity.mFullScreenDialog!!.isShowing)
        assertTrue(player.parent === activity.findViewById<ViewGroup>(R.id.content_view))
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The download button is looked up under the player view because the player's own controls
        // hold it.
        player.findViewById<View>(R.id.button_download).performClick()
        assertEquals(url, downloaded())
    }
}
