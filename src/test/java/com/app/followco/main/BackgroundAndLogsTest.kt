package com.app.followco.main

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.api.model.InstagramResourceIdentifier
import app.api.model.FollowEventListResponse
import app.api.model.LatestViewerList
import app.auth.API
import app.bootstrap.AppPreferences
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionState
import app.bootstrap.UpdateTrigger
import app.jsbridge.NotificationBridge
import backend.CommonFunctions
import backend.Instagram
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.activity.Launch
import com.app.followco.activity.Screens
import com.app.followco.activity.Screens.open
import com.app.followco.activity.Screens.rows
import com.app.followco.activity.UserListActivity
import com.app.followco.adapter.SuperFollowLogAdapter
import com.app.followco.service.MyFirebaseMessagingService
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/** The background jobs (periodic refresh, push and local notifications) and the engagement lists. */
@RunWith(RobolectricTestRunner::class)
class BackgroundAndLogsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Replaces the account with a copy of the data file changed by [change]. */
    private fun changeAccount(change: (JSONObject) -> Unit) {
        val data = JSONObject(Instagram.dataFile().readText()).also(change)
        Instagram.load(File.createTempFile("instagram", ".json").apply { writeText(data.toString()); deleteOnExit() })
    }

    private fun update() {
        val done = AtomicReference<Boolean>()
        DataManager.update(SubscriptionState().apply { status = UpdateTrigger.userInitiated }) { done.set(true) }
        await { done.get() != null }
    }

    private fun <T> fetch(identifier: InstagramResourceIdentifier): T {
        val model = AtomicReference<Any>()
        DataManager.fetch(listOf(identifier)) { model.set(it.single().third) }
        await { model.get() != null }
        @Suppress("UNCHECKED_CAST")
        return model.get() as T
    }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun list(identifier: InstagramResourceIdentifier): List<String> {
        val activity = open(UserListActivity::class.java, Intent().putExtra("identifier", identifier.value).putExtra("title", identifier.name))
        val list = activity.findViewById<RecyclerView>(R.id.user_recycleview)
        await { list.adapter != null }
        return list.rows().mapNotNull { it.findViewById<TextView>(R.id.textiview_detail)?.text?.toString() }
    }

    @Test
    fun theLikedPostsAndTheTakenBackLikesAndCommentsListShowTheAccountsPosts() {
        Screens.signedIn()
        assertEquals(listOf("6 likes · Hills", "5 likes · Harbour at dawn", "2 likes · Old town"), list(InstagramResourceIdentifier.mostLikedPosts))
        // hana.sato takes back the like on the harbour post and ivo.berg deletes his comment there.
        changeAccount { data ->
            val post = data.getJSONArray("posts").objects().first { it.getString("id") == "101" }
            post.put("likers", JSONArray(listOf(2, 3, 10, 8)))
            post.put("comments", JSONArray().put(post.getJSONArray("comments").getJSONObject(0)))
        }
        update()
        assertEquals(listOf("2 likes · Old town", "4 likes · Harbour at dawn", "6 likes · Hills"), list(InstagramResourceIdentifier.leastLikedPosts))
        assertEquals(listOf("hana.sato unliked your post", "ivo.berg deleted the comment Where is this?"),
            list(InstagramResourceIdentifier.likeAndCommentDeleters))
    }

    @Test
    fun theStartSchedulesThePeriodicWorkerWhoseRunUpdatesTheData() {
        // WorkManager starts for this app (as in a new process) before the app's start goes on.
        Launch.device()
        Screens.signedIn()
        val work = WorkManager.getInstance().getWorkInfosForUniqueWork("bg_one").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // carl.ott follows back; the job scheduler starts the work, with the app in the background.
        changeAccount { data -> data.getJSONArray("users").objects().first { it.getInt("pk") == 4 }.put("following", JSONArray(listOf(7, 1))) }
        WorkManagerImpl.getInstance()!!.startWork(work.id.toString())
        await { gained() == listOf("carl.ott") }
    }

    private fun gained() = fetch<LatestViewerList>(InstagramResourceIdentifier.gainedFollowers).items.map { it.user?.username }

    @Test
    fun theEventLogShowsWhatASuperFollowedUserDid() {
        Screens.signedIn()
        val chosen = AtomicReference<Boolean>()
        DataManager.superFollowAction(listOf(2L)) { done, _ -> chosen.set(done) }
        await { chosen.get() != null }
        update()
        // alex.kim starts following carl.ott.
        changeAccount { data -> data.getJSONArray("users").objects().first { it.getInt("pk") == 2 }.put("following", JSONArray(listOf(1, 3, 7, 4))) }
        update()
        val events = fetch<FollowEventListResponse>(InstagramResourceIdentifier.superFollowEventList).items!!
        val log = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app); adapter = SuperFollowLogAdapter(events) }
        val text = log.rows().single().findViewById<TextView>(R.id.text_view_super_follow_log_desc).text.toString()
        assertTrue(text, text.startsWith("Alex Kim started following Carl Ott "))
    }

    @Test
    fun anUpdatesLogReachesTheBackendThroughTheRemoteLog() {
        CommonFunctions.logs.clear()
        Screens.signedIn()
        await { CommonFunctions.logs.any { it["type"] == "info" } }
        val log = CommonFunctions.logs.first { it["type"] == "info" }
        assertEquals("""{"event":"update","followers":6,"following":5,"posts":3}""", log["data"])
        assertEquals(AppPreferences.getStoredJSEngineVersion(), log["js_bundle_version"])
    }

    @Test
    fun aPushMessageIsShownAndANewTokenIsUploaded() {
        awaitChain()
        val message = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
            .putExtra("gcm.notification.title", "New followers").putExtra("body_text", "2 people followed you")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, message).create().startCommand(0, 1)
        val shown = notifications.allNotifications.single()
        assertEquals("New followers", shadowOf(shown).contentTitle)
        assertEquals("2 people followed you", shadowOf(shown).contentText)

        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"))
            .create().startCommand(0, 2)
        await { CommonFunctions.pushTokens[API.getUID()] == "t1" }
    }

    @Test
    fun aLocalNotificationWithADelayIsPostedWhenItsAlarmGoesOff() {
        awaitChain()
        NotificationBridge.showNotification("weekly_report", 5000, "Your week", "Report", null)
        assertEquals(0, notifications.size())
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Your week", shadowOf(notifications.getNotification("weekly_report", 0)).contentText)
    }
}
