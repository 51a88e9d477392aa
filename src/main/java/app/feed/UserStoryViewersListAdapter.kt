package app.feed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.FollowActivity
import app.api.model.MediaListResponse
import app.api.model.StoryItem
import app.api.model.User
import app.bootstrap.AnalyticsManager
import app.bootstrap.AppSessionState
import app.bootstrap.SubscriptionDataManager
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.UserProfileActivity
import com.app.followco.activity.UserSelfProfileActivity
import com.app.followco.activity.UserStoriesActivity
import com.squareup.picasso.Picasso
import org.json.JSONArray
import org.json.JSONObject
import prinerel.sdk.PrineRelView

/**
 * The recent story view analysis (UserListActivity): one insight row per entry (first-time viewer, viewer not
 * following back, close friend who didn't watch), new entries first under their headers, and the native ad row.
 */
class UserStoryViewersListAdapter(oldDataList: List<FollowActivity>?, newDataList: List<FollowActivity>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds FollowActivity rows, SectionTag headers and, once inserted, a PrineRelView. The item's
     * class picks the view type.
     */
    val data: MutableList<Any> = ArrayList()
    var prineRelViewInstance: PrineRelView? = null

    /** The user whose stories the rows are about: the logged-in user, when the own profile has been read. */
    var user: User? = null

    class SectionTag(val type: Int)

    init {
        if (!newDataList.isNullOrEmpty()) data.addAll(newDataList)
        if (!oldDataList.isNullOrEmpty()) data.addAll(oldDataList)
        /**
         * Headers appear only when both groups are present. For 2 new and 3 old: [header 1, new,
         * new, header 2, old, old, old]. Header 2 goes at 3 = 2 + 1, because header 1 already
         * moved the new items up one.
         */
        if (!newDataList.isNullOrEmpty() && !oldDataList.isNullOrEmpty()) {
            data.add(0, SectionTag(1))
            data.add(newDataList.size + 1, SectionTag(2))
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * The layout id doubles as the view type. Insight rows reuse the deleted-comment layout, and
     * its thumbnail is hidden at bind.
     */
    override fun getItemViewType(position: Int): Int = when (data[position]) {
        is SectionTag -> R.layout.list_item_section_header
        is PrineRelView -> R.layout.list_item_ad
        else -> R.layout.list_item_deleted_comment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewerViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false), this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        when (val item = data[position]) {
            is SectionTag -> itemView.findViewById<TextView>(R.id.textview_tag).setText(if (item.type == 1) R.string.new_watchlist else R.string.older_views)
            is PrineRelView -> {
                val container = itemView.findViewById<ViewGroup>(R.id.ad_container)
                // The ad view already sits in this row, so rebinding stops here.
                if (container.getChildAt(0) === item.view) return
                container.removeAllViews()
                (item.view.parent as? ViewGroup)?.removeView(item.view)
                container.addView(item.view)
                (item.view.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            is FollowActivity -> {
                val viewerHolder = holder as ViewerViewHolder
                Picasso.get().load(item.user.profilePicture).into(itemView.findViewById<ImageView>(R.id.imageview_user))
                itemView.findViewById<View>(R.id.post_thumbnail_imageview).visibility = View.GONE
                // user is null until the own profile is read, and the own username is then passed
                // as null.
                ViewerDetailUpdater(viewerHolder, item, item.user, user?.username).invoke()
                itemView.findViewById<View>(R.id.content_view).setOnClickListener(ViewerActionClickListener(viewerHolder, item, item.user))
            }
        }
    }
}

/** A row of UserStoryViewersListAdapter and what its listeners do from it. */
class ViewerViewHolder(itemView: View, val adapter: UserStoryViewersListAdapter) : RecyclerView.ViewHolder(itemView) {

    /** The insight text with the usernames in it in bold. */
    fun formatDetail(detail: String, username: String?, ownUsername: String?): CharSequence =
        if (username.isNullOrEmpty()) detail else Utilities.makeSectionOfTextBold(detail, username)

    /** Plays the story item of user. */
    fun openViewer(user: User, item: StoryItem) {
        // The single story item is wrapped as a one-item media_list, and 0 opens that item.
        val media = MediaListResponse(JSONObject().put("media_list", JSONArray().put(JSONObject(item.rawJson))).toString())
        UserStoriesActivity.startWithUserOwnMedia(itemView.context, media, 0, user.username, user.name, user.profilePicture, user.pk)
    }

    fun showSubscriptionPrompt(context: Context) {
        // The source tells the subscription screen which feature led there.
        SubscriptionDataManager.openSubscriptionScreen(context, AnalyticsManager.SubscriptionPageSource.RECENT_STORY_VIEW_ANALYSIS)
    }

    fun openProfile(context: Context, user: User) {
        // A tap on the logged-in user's own entry opens the self profile, which takes its own
        // extra key.
        val self = AppSessionState.pk == user.pk
        context.startActivity(
            Intent(context, if (self) UserSelfProfileActivity::class.java else UserProfileActivity::class.java)
                .putExtra(if (self) "self_user_pk" else "user_pk", user.pk)
        )
    }
}
