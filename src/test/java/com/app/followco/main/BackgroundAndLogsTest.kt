package com.app.followco.main

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import android.view.View
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.api.model.InstagramResourceIdentifier
import app.api.model.LatestViewerList
import app.auth.API
import app.bootstrap.AppPreferences
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionState
import app.bootstrap.UpdateTrigger
import app.bootstrap.RemoteLoggingManager
import app.query.DatabaseName
import app.query.QueryExecutor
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
import com.app.followco.activity.SuperFollowSelectUserActivity
import com.app.followco.activity.Screens.shows
import app.bootstrap.SubscriptionDataManager
import com.google.android.material.tabs.TabLayout
import com.app.followco.service.MyFirebaseMessagingService
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/** The background jobs (periodic refresh, push and local notifications, install referrer) and the engagement lists. */
@RunWith(RobolectricTestRunner::class)
class BackgroundAndLogsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Replaces the account with a copy of the data file changed by [change]. */
    private fun changeAccount(change: (JSONObject) -> Unit) {
        // The account is changed in a temp copy, so the data file itself stays as it is for later
        // tests.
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
        // Each row's detail text, with rows that lack that view skipped.
        return list.rows().mapNotNull { it.findViewById<TextView>(R.id.textiview_detail)?.text?.toString() }
    }

    /**
     * Also waits for the remote log to have sent what it holds: a send ends on the main looper, which Robolectric
     * clears at a test's end, and a send left in flight would keep the log from sending for the tests after.
     */
    @After
    fun drain() {
        awaitChain()
        await {
            var held: Any? = null
            // This counts the logs still held in the remote-log database, read from the first cell
            // of the single row.
            QueryExecutor.instance.runQuery(DatabaseName.REMOTE_LOG_BRIDGE, "SELECT COUNT(*) FROM logs", "") { rows, _, _, _ -> held = rows?.single()?.single() }
            // Both conditions are needed: a send in progress can already have emptied the table.
            !RemoteLoggingManager.dispatching && held.toString() == "0"
        }
    }

    @Test
    fun theLikedPostsAndTheTakenBackLikesAndCommentsListShowTheAccountsPosts() {
        Screens.signedIn()
        // The posts are ordered with the most liked first.
        assertEquals(listOf("6 likes · Hills", "5 likes · Harbour at dawn", "2 likes · Old town"), list(InstagramResourceIdentifier.mostLikedPosts))
        // hana.sato takes back the like on the harbour post and ivo.berg deletes his comment there.
        changeAccount { data ->
            val post = data.getJSONArray("posts").objects().first { it.getString("id") == "101" }
            // Four likers remain, so the harbour post drops from 5 likes to 4.
            post.put("likers", JSONArray(listOf(2, 3, 10, 8)))
            // Only the first comment is kept, which removes ivo.berg's.
            post.put("comments", JSONArray().put(post.getJSONArray("comments").getJSONObject(0)))
        }
        update()
        // The least liked come first: 2, then 4 for the harbour post after the change, then 6.
        assertEquals(listOf("2 likes · Old town", "4 likes · Harbour at dawn", "6 likes · Hills"), list(InstagramResourceIdentifier.leastLikedPosts))
        assertEquals(listOf("hana.sato unliked your post", "ivo.berg deleted the comment Where is this?"),
            list(InstagramResourceIdentifier.likeAndCommentDeleters))
    }

    @Test
    fun theStartSchedulesThePeriodicWorkerWhoseRunUpdatesTheData() {
        // WorkManager starts for this app (as in a new process) before the app's start goes on.
        Launch.device()
        Screens.signedIn()
        // The start enqueues the unique work "bg_one" exactly once.
        val work = WorkManager.getInstance().getWorkInfosForUniqueWork("bg_one").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // carl.ott follows back; the job scheduler starts the work, with the app in the background.
        changeAccount { data -> data.getJSONArray("users").objects().first { it.getInt("pk") == 4 }.put("following", JSONArray(listOf(7, 1))) }
        // startWork runs the work now instead of waiting for its period.
        WorkManagerImpl.getInstance()!!.startWork(work.id.toString())
        // The work runs on a background executor, so the test waits for its result.
        await { gained() == listOf("carl.ott") }
    }

    private fun gained() = fetch<LatestViewerList>(InstagramResourceIdentifier.gainedFollowers).items.map { it.user?.username }

    @Test
    fun theSuperFollowTabLogsWhatTheUsersChosenFromItsButtonDid() {
        Screens.signedIn()
        // The test's own subscribed state, as the session gives it to a subscriber.
        SubscriptionDataManager.subscriptionStatusModel!!.apply { subscriptionStatus.active = true; hideSuperFollow = false }
        val main = MainScreens.main()
        val tab = main.superFollowTabFragment.requireView()
        val log = tab.findViewById<RecyclerView>(R.id.recycler_view_super_follow_logs)
        await { log.adapter != null }
        assertEquals(3, main.findViewById<TabLayout>(R.id.tab_layout_navigation_bar).tabCount)
        assertTrue(log.rows().isEmpty() && tab.findViewById<View>(R.id.super_follow_empty_view).visibility == View.VISIBLE)
        tab.findViewById<View>(R.id.button_super_follow_list).performClick()
        val choose = Robolectric.buildActivity(SuperFollowSelectUserActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        await { choose.shows(R.id.text_view_done) }
        val users = choose.findViewById<RecyclerView>(R.id.recycler_view_super_follow_users).rows()
        val handles = users.map { it.findViewById<TextView>(R.id.textview_handle).text.toString() }
        // The row is clicked by its handle, since the rows' order is not fixed.
        users[handles.indexOf("alex.kim")].findViewById<View>(R.id.content_view).performClick()
        choose.findViewById<View>(R.id.text_view_done).performClick()
        await { choose.isFinishing }
        // This update records alex.kim's following before the change, so the next update has a
        // difference to log.
        update()
        // alex.kim starts following carl.ott.
        changeAccount { data -> data.getJSONArray("users").objects().first { it.getInt("pk") == 2 }.put("following", JSONArray(listOf(1, 3, 7, 4))) }
        update()
        MainScreens.idle()
        val rows = log.rows().map { it.findViewById<TextView>(R.id.text_view_super_follow_log_desc).text.toString() }
        println("choose screen: $handles; super follow log: $rows")
        assertTrue(rows.toString(), rows.single().startsWith("Alex Kim started following Carl Ott "))
        assertEquals(View.GONE, tab.findViewById<View>(R.id.super_follow_empty_view).visibility)
    }

    @Test
    fun anUpdatesLogReachesTheBackendThroughTheRemoteLog() {
        CommonFunctions.logs.clear()
        Screens.signedIn()
        // The log reaches the backend asynchronously.
        await { CommonFunctions.logs.any { it["type"] == "info" } }
        val log = CommonFunctions.logs.first { it["type"] == "info" }
        // These are the signed-in account's counts after the update: 6 followers, 5 following and
        // 3 posts.
        assertEquals("""{"event":"update","followers":6,"following":5,"posts":3}""", log["data"])
        assertEquals(AppPreferences.getStoredJSEngineVersion(), log["js_bundle_version"])
    }

    @Test
    fun aPushMessageIsShownAndANewTokenIsUploaded() {
        awaitChain()
        val message = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
            .putExtra("gcm.notification.title", "New followers").putExtra("body_text", "2 people followed you")
        // startCommand hands the service the intent the way Firebase Messaging delivers one.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, message).create().startCommand(0, 1)
        val shown = notifications.allNotifications.single()
        assertEquals("New followers", shadowOf(shown).contentTitle)
        assertEquals("2 people followed you", shadowOf(shown).contentText)

        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"))
            .create().startCommand(0, 2)
        // The upload is asynchronous and stored under the signed-in uid.
        await { CommonFunctions.pushTokens[API.getUID()] == "t1" }
    }

    @Test
    fun aLocalNotificationWithADelayIsPostedWhenItsAlarmGoesOff() {
        awaitChain()
        // With a 5000 ms delay, nothing is posted yet; an alarm is scheduled instead.
        NotificationBridge.showNotification("weekly_report", 5000, "Your week", "Report", null)
        assertEquals(0, notifications.size())
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        alarm.operation!!.send()
        // Sending the alarm's operation queues its broadcast, and idling the main looper runs the
        // receiver that posts the notification.
        shadowOf(Looper.getMainLooper()).idle()
        // The notification is stored under the tag "weekly_report" with id 0.
        assertEquals("Your week", shadowOf(notifications.getNotification("weekly_report", 0)).contentText)
    }

    /** The device's Play Store, whose install-referrer service answers [referrer], clicked and installed at these times. */
    private fun playStore(referrer: String) {
        // The referrer client binds this exact component in the Play Store package.
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = service.packageName
            // The version is set high enough for the install-referrer library to accept this Play
            // Store.
            @Suppress("DEPRECATION") versionCode = 83_730_000
            services = arrayOf(ServiceInfo().apply { packageName = service.packageName; name = service.className })
        })
        val details = Bundle().apply {
            putString("install_referrer", referrer)
            putLong("referrer_click_timestamp_seconds", 1_700_000_000)
            // Installing began 60 seconds after the click.
            putLong("install_begin_timestamp_seconds", 1_700_000_060)
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
            .setComponent(service), service, object : IGetInstallReferrerService.Stub() { override fun a(request: Bundle?) = details })
        // The events are cleared, so referrerSent sees only what this start logs.
        FirebaseAnalytics.getInstance(app).events.clear()
        // A first start, as in a new process: AppPreferences outlives an earlier test's app and its first start.
        AppPreferences.preferences.edit { remove("firstInstallBoolean") }
    }

    /** What the bundle's install-referrer user action received: the bundle logs it as an analytics event. */
    private fun referrerSent() = FirebaseAnalytics.getInstance(app).events.lastOrNull { it.first == "send_install_referrer" }?.second

    @Test
    fun theStartSendsTheReferralCodeAndTheInstallTimesToTheBundle() {
        playStore("referrer=SAMFRIEND&utm_source=share")
        // The binding and the bundle's call are asynchronous, so the test waits for the event.
        await { referrerSent() != null }
        val sent = referrerSent()!!
        assertEquals("SAMFRIEND", sent.getString("referrer"))
        // getInt holds these times, because 1,700,000,060 is below 2,147,483,647.
        assertEquals(1_700_000_060, sent.getInt("installBeginTimestampSeconds"))
        assertEquals(1_700_000_000, sent.getInt("referrerClickTimestampSeconds"))
    }

    @Test
    fun aReferrerWithoutAReferralCodeSendsNothingAndEndsTheConnection() {
        playStore("utm_source=share")
        awaitChain()
        // No connection is left bound, and exactly one was unbound, so the connection was ended
        // once.
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        assertNull(referrerSent())
    }
}
