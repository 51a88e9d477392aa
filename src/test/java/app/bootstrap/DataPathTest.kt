package app.bootstrap

import app.api.model.InstagramDataModel
import app.api.model.InstagramResourceIdentifier
import app.api.model.InstagramResourceIdentifier.*
import app.api.model.LatestViewerList
import app.api.model.LikersResponse
import app.api.model.SubscriptionUserActionRequest
import app.api.model.User
import app.api.model.UserActionError
import app.api.model.UserList
import app.api.model.UserProfile
import app.api.model.ViewerLists
import app.jsbridge.JSEngine
import app.query.DatabaseName
import app.query.QueryExecutor
import backend.Instagram
import backend.LocalServer
import com.app.followco.InstafracApplication
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class DataPathTest {
    /** What the main screen listens for. */
    private val mainScreen = listOf(usersNotFollowedBySelfBack, usersNotFollowingSelfBack, lostFollowers, gainedFollowers,
        recentViewAnalysis, recentReelMediaViewList, blockers, profileViewers, selfProfile, activeReelData, reelsTray,
        selfReelMediaLists, reelMediaViewerAnalysis, selfViewerExistingReelMediaList, likersMost, likersLeast, nonFollowedLikes,
        nonFollowerLikes, likeAndCommentDeleters, deletedTaggedPosts, mostLikedPosts, leastLikedPosts, closestFriendsInfo,
        superFollowPreviewEventList, superFollowEventList)

    @Before
    fun start() {
        Instagram.load()
        awaitChain()
        // The engine, its storage and database outlive a test: each starts signed out of Instagram (the logout
        // runs under DataManager's name shareInstallPromoAction, as SettingsActivity calls it).
        val loggedOut = AtomicReference<Boolean>()
        DataManager.shareInstallPromoAction { loggedOut.set(it) }
        await { loggedOut.get() != null }
    }

    @After
    fun drain() = awaitChain()

    @Test
    fun anUpdateGivesTheMainScreenModelsFromTheAccountAndItsChangesAsGainedAndLost() {
        signIn()
        update()
        val models = fetch(mainScreen)
        assertEquals(mainScreen.toSet(), models.keys)
        assertEquals("sam.rivera", (models[selfProfile] as User).username)
        assertEquals(listOf(4L, 7L), pks(models[usersNotFollowingSelfBack]))
        assertEquals(listOf(3L, 6L, 8L), pks(models[usersNotFollowedBySelfBack]))
        assertEquals(emptyList<Long>(), pks(models[gainedFollowers]))

        changeFollowing(mapOf(3L to "[2]", 10L to "[1]"))
        update()
        val changed = fetch(listOf(gainedFollowers, lostFollowers))
        assertEquals(listOf(10L), pks(changed[gainedFollowers]))
        assertEquals(listOf(3L), pks(changed[lostFollowers]))
    }

    @Test
    fun aFollowChangesTheAccountAndTheNextFetchShowsIt() {
        signIn()
        update()
        val answer = AtomicReference<String>()
        DataManager.followAction(10) { response, error -> answer.set(response?.followStatus ?: error?.errorMessage) }
        await { answer.get() != null }
        assertEquals("following", answer.get())
        assertEquals(listOf(4L, 7L, 10L), pks(fetch(listOf(usersNotFollowingSelfBack))[usersNotFollowingSelfBack]))
        val profile = AtomicReference<UserProfile>()
        DataManager.remoteFetch(listOf("full_profile:10")) { result -> profile.set(result.single().third as UserProfile) }
        await { profile.get() != null }
        assertEquals("following", profile.get().followStatus)
    }

    @Test
    fun gainedAndLostAreTheDifferenceOfTheLastTwoSnapshotsOnly() {
        signIn()
        update()
        changeFollowing(mapOf(3L to "[2]"))
        update()
        update()
        val models = fetch(listOf(gainedFollowers, lostFollowers))
        assertEquals(emptyList<Long>(), pks(models[gainedFollowers]))
        assertEquals(emptyList<Long>(), pks(models[lostFollowers]))
    }

    @Test
    fun countsAreCountsOfTheLists() {
        signIn()
        update()
        val models = fetch(listOf(likersMost, reelMediaViewerAnalysis, closestFriendsInfo))
        val mostLiking = (models[likersMost] as LikersResponse).likers!!.first()
        assertEquals(2L to 3, mostLiking.user.pk to mostLiking.count)
        val mostViewing = (models[reelMediaViewerAnalysis] as ViewerLists).mostViewerList.items.first()
        assertEquals(2L to 2, mostViewing.user.pk to mostViewing.viewCount)
        val friends = models[closestFriendsInfo] as UserList
        assertEquals(friends.users.size, friends.totalCount)
    }

    @Test
    fun aQueryWhoseParameterIsNotANumberAnswersWithTheFailure() {
        var failure: Int? = null
        QueryExecutor.instance.runQuery(DatabaseName.DATABASE_BRIDGE, "SELECT ?", """[{"type":"INTEGER","value":"one"}]""") { _, code, _, _ -> failure = code }
        assertEquals(QueryExecutor.SQLITE_ERROR, failure)
    }

    @Test
    fun withoutAnInstagramSessionAnUpdateAsksForTheLogin() {
        update()
        assertEquals("login_required", AppSessionState.popActionRequired()?.token)
    }

    @Test
    fun aPurchaseTheBackendCannotVerifyIsNotValid() {
        val error = AtomicReference<UserActionError>()
        DataManager.updateAndroidSubscription(SubscriptionUserActionRequest("default", 0, 0, 0, "{}", "token", "sub_monthly", "")) { status, e ->
            assertNull(status)
            error.set(e)
        }
        await { error.get() != null }
        assertEquals("Purchase not valid", error.get().errorTitle)
    }

    @Test
    fun aRatingReachesAnalyticsAsANumber() {
        DataManager.rateAction(4)
        val analytics = FirebaseAnalytics.getInstance(InstafracApplication.getInstance())
        await { analytics.events.toList().any { it.first == "rate_application" } }
        assertEquals(4, analytics.events.toList().last { it.first == "rate_application" }.second!!.getInt("rating"))
    }

    /** Signs in as the login page does: the Instagram stand-in's session, posted to the bundle. */
    private fun signIn() {
        val connection = URL(LocalServer.start() + "/accounts/login/ajax/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("username=sam.rivera&password=secret".toByteArray()) }
        val session = connection.inputStream.use { it.readBytes().decodeToString() }
        JSEngine.gotWebViewBridgeMessage("login", """{"session": $session}""", null)
    }

    private fun update() {
        val done = AtomicReference<Boolean>()
        DataManager.update(SubscriptionState().apply { status = UpdateTrigger.userInitiated }) { done.set(true) }
        await { done.get() != null }
    }

    private fun fetch(ids: List<InstagramResourceIdentifier>): Map<InstagramResourceIdentifier?, InstagramDataModel> {
        val result = AtomicReference<Map<InstagramResourceIdentifier?, InstagramDataModel>>()
        DataManager.fetch(ids) { models -> result.set(models.associate { it.first to it.third }) }
        await { result.get() != null }
        return result.get()
    }

    private fun pks(model: InstagramDataModel?) = (model as LatestViewerList).items.map { it.user!!.pk }.sorted()

    /** Replaces the account with a copy of the data file where the users [following] names follow others. */
    private fun changeFollowing(following: Map<Long, String>) {
        val data = JSONObject(Instagram.dataFile().readText())
        val users = data.getJSONArray("users")
        (0 until users.length()).map { users.getJSONObject(it) }.forEach { user ->
            following[user.getLong("pk")]?.let { user.put("following", JSONArray(it)) }
        }
        val file = File.createTempFile("instagram", ".json").apply { writeText(data.toString()); deleteOnExit() }
        Instagram.load(file)
    }
}
