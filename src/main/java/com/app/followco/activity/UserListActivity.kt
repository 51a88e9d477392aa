package com.app.followco.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ActivityList
import app.api.model.EntryListResponse
import app.api.model.InstagramDataModel
import app.api.model.InstagramResourceIdentifier
import app.api.model.LatestViewerList
import app.api.model.LikersResponse
import app.api.model.PagedResponse
import app.api.model.StoryViewersResponse
import app.api.model.User
import app.bootstrap.AppPreferences
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionDataManager
import app.feed.RatingUserListAdapter
import app.feed.UserListAdapter
import app.feed.UserLogSection
import app.feed.UserStoryViewersListAdapter
import app.feed.LegacyUserStoryViewersListAdapter
import app.ui.MostLikedPostsUpdater
import app.ui.MostLikersUpdater
import app.ui.PrineRelListener
import com.app.followco.R
import com.app.followco.adapter.DeletedCommentsAndLikesListAdapter
import com.app.followco.adapter.MostLeastLikersAdapter
import prinerel.sdk.PrineRelView
import prinerel.sdk.PrineRelViewBinder

/**
 * The full list of one section of the profile tab: the extra "identifier" names the resource (its raw value),
 * "title" the section. The list the bundle holds for it is shown with the unseen entries first, in the adapter
 * of its kind; opening the list marks its entries seen.
 */
class UserListActivity : BaseActivity() {

    val TAG: String = UserListActivity::class.java.simpleName

    /** The native ad row of the list, once the mediation has one. */
    var prineRelView: PrineRelView? = null

    var mostLikedUsers: LikersResponse? = null
    var mostLeastLikedListAdapter: MostLeastLikersAdapter? = null
    var mostLikedModel: PagedResponse? = null
    var adapter: RecyclerView.Adapter<*>? = null
    /** The logged-in user, whose stories the story viewer rows are about. */
    private var selfProfile: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)
        title = intent.getStringExtra("title")
        findViewById<RecyclerView>(R.id.user_recycleview).layoutManager = LinearLayoutManager(this)

        // A missing extra becomes the empty string, which fromRawValue does not turn into an
        // identifier here. An unknown raw value yields null, and the screen closes before anything
        // is fetched.
        val identifier = InstagramResourceIdentifier.fromRawValue(intent.getStringExtra("identifier") ?: "")
        if (identifier == null) {
            finish()
            return
        }
        // The logged-in profile is fetched along with the section so that story viewer rows can be
        // given selfProfile. The callback's thread is not assumed, so the list is built on the UI
        // thread, and only while the screen is still alive.
        DataManager.fetch(listOf(identifier, InstagramResourceIdentifier.selfProfile)) { result ->
            val model = result.firstOrNull { it.first == identifier }?.third
            selfProfile = result.firstOrNull { it.first == InstagramResourceIdentifier.selfProfile }?.third as? User
            runOnUiThread { if (!isDestroyed) show(identifier, model) }
        }
    }

    private fun show(identifier: InstagramResourceIdentifier, model: InstagramDataModel?) {
        val name = title?.toString() ?: ""
        // Likers and paged posts are handed to their updaters, which fill the screen themselves.
        // They return before the progress and empty views change and before the seen time is
        // saved, so those lists are not marked seen here.
        when (model) {
            is LikersResponse -> {
                mostLikedUsers = model
                MostLikersUpdater(this, !model.isValid).run()
                return
            }
            is PagedResponse -> {
                mostLikedModel = model
                MostLikedPostsUpdater(this, false).run()
                return
            }
            is LatestViewerList -> UserLogSection(identifier, 0, name, model).let {
                // Only the profile viewers section gets rating rows. Every other LatestViewerList
                // section uses plain user rows.
                adapter = if (identifier == InstagramResourceIdentifier.profileViewers) {
                    RatingUserListAdapter(it.recentMessages, it.olderMessages)
                } else {
                    UserListAdapter(it.recentMessages, it.olderMessages)
                }
            }
            is StoryViewersResponse -> UserLogSection(identifier, 0, name, model).let {
                adapter = LegacyUserStoryViewersListAdapter(it.recentNotes, it.olderNotes)
            }
            is EntryListResponse -> UserLogSection(identifier, 0, name, model).let {
                adapter = UserStoryViewersListAdapter(it.recentTimedItems, it.olderTimedItems).apply { user = selfProfile }
            }
            is ActivityList -> UserLogSection(identifier, 0, name, model).let {
                val source = if (identifier == InstagramResourceIdentifier.deletedTaggedPosts) {
                    DeletedCommentsAndLikesListAdapter.DataSource.DELETED_TAG
                } else {
                    DeletedCommentsAndLikesListAdapter.DataSource.DELETED_COMMENT_AND_LIKES
                }
                adapter = DeletedCommentsAndLikesListAdapter(source, it.recentTags, it.olderTags)
            }
        }
        findViewById<View>(R.id.progress_view).visibility = View.GONE
        // The adapter stays null when the model is null or of no kind listed above. That case
        // shows the empty view, the same as a list with no rows.
        if (adapter == null || adapter!!.itemCount == 0) {
            findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.user_recycleview).adapter = adapter
            // The ad is requested only when there are rows to put it among.
            loadNativeAd()
        }
        // Entries added until now count as seen (UserLogSection splits by this time).
        AppPreferences.saveGenericLongValue(identifier.key, System.currentTimeMillis())
    }

    /** The native ad row, as the session's ad settings allow and unless the user is subscribed; PrineRelListener puts it in the list. */
    private fun loadNativeAd() {
        val model = SubscriptionDataManager.subscriptionStatusModel ?: return
        if (!model.adSettings.shouldShowNativeAd || model.subscriptionStatus.active) return
        prineRelView = PrineRelView(this, "YOUR_PRINEREL_NATIVE_ZONE_ID", PrineRelListener(this),
            PrineRelViewBinder(R.layout.prinerel_native_ad).apply {
                titleId = R.id.ad_headline
                textId = R.id.ad_body
                callToActionId = R.id.ad_call_to_action
                privacyIconId = R.id.ad_privacy_icon
            })
        prineRelView!!.load()
    }

    override fun onDestroy() {
        // The ad view is released before the activity's own teardown.
        prineRelView?.destroy()
        super.onDestroy()
    }
}
