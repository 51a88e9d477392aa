/*
 * RecyclerView adapter that shows one tab of a user's content in a single mixed list: posts for
 * tabs 0 and 1, viewed stories for tab 2, analysis rows for tab 3, plus string markers for an
 * empty-state row and a loading row. Everything sits in one untyped items list. getItemViewType
 * maps each entry's runtime class or marker to a view type from 0 to 4, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it by holder class. selectedTabPosition
 * is written by updateData and read when the empty row is bound, to pick its message. Neither
 * updateData nor setShowProgress notifies the view; notifyRecyclerChanged does that.
 */
package app.feed

import com.app.followco.activity.BaseActivity
import com.app.followco.activity.UserProfileLogDetailActivity
import com.app.followco.activity.UserStoriesActivity
import com.app.followco.InstafracApplication as BaseApplication
import app.api.model.MediaListResponse
import org.json.JSONArray
import org.json.JSONObject
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.model.FeedPost
import app.api.model.MediaType
import app.api.model.Paging
import app.api.model.StoryItem
import app.api.model.UserProfile
import app.bootstrap.SubscriptionDataManager
import app.ui.UserDetailedAnalysisItem
import app.util.Utilities
import com.app.followco.R
import com.app.followco.util.SquareFrameLayout
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.BlurTransformation

/**
 * The init block fills items only from userMediaList, whatever selectedTabPosition is, so the
 * first content is always posts or the empty marker. unavailableReason is read only when the empty
 * row is bound on tab 0.
 */
class MediaAdapter(
    private val userProfile: UserProfile?,
    userMediaList: List<FeedPost>?,
    private val viewedStoriesList: List<StoryItem>?,
    var selectedTabPosition: Int,
    val unavailableReason: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds FeedPost, StoryItem or UserDetailedAnalysisItem entries, or String markers
     * ("EMPTY_VIEW", "progress"). Each row's view type comes from the runtime type at its
     * position.
     */
    private val items = mutableListOf<Any>()
    /**
     * Must be assigned by the owner for notifyRecyclerChanged to do anything; while it is null
     * that call does nothing.
     */
    var recyclerView: RecyclerView? = null

    /**
     * A null or empty list becomes a single "EMPTY_VIEW" row, so the list shows a message instead
     * of nothing. For example, null gives itemCount 1 with view type 3.
     */
    init {
        if (userMediaList != null && userMediaList.isNotEmpty()) {
            items.addAll(userMediaList)
        } else {
            items.add("EMPTY_VIEW")
        }
    }

    /**
     * Replaces the whole content with the list chosen by tab. The tab is stored first, so an empty
     * row bound later reads the new tab's message. A tab outside 0..3 leaves items empty.
     */
    fun updateData(
        userMediaList: List<FeedPost>?,
        viewedStoriesList: List<StoryItem>?,
        detailedAnalysisList: List<UserDetailedAnalysisItem>?,
        selectedTabPosition: Int
    ) {
        this.selectedTabPosition = selectedTabPosition
        // Clearing also drops any loading row, so setShowProgress has to be called again
        // afterwards if a page is still loading.
        this.items.clear()
        when (selectedTabPosition) {
            0 -> {
                if (userMediaList != null && userMediaList.isNotEmpty()) {
                    items.addAll(userMediaList)
                } else {
                    items.add("EMPTY_VIEW")
                }
            }
            1 -> {
                if (userMediaList != null && userMediaList.isNotEmpty()) {
                    items.addAll(userMediaList)
                } else {
                    items.add("EMPTY_VIEW")
                }
            }
            2 -> {
                if (viewedStoriesList != null && viewedStoriesList.isNotEmpty()) {
                    items.addAll(viewedStoriesList)
                } else {
                    items.add("EMPTY_VIEW")
                }
            }
            // Unlike the other tabs, no "EMPTY_VIEW" is added here, so an empty or null analysis
            // list gives itemCount 0.
            3 -> {
                if (detailedAnalysisList != null && detailedAnalysisList.isNotEmpty()) {
                    items.addAll(detailedAnalysisList)
                }
            }
        }

    }

    /**
     * Removes every "progress" entry, not just the first, and leaves the other string markers in
     * place.
     */
    fun removeProgressDataItem() {
        items.removeAll { item ->
            item is String && item == "progress"
        }
    }

    /** Adds the loading row at the end (marker "progress") while the next page loads, or takes it away. */
    fun setShowProgress(show: Boolean, marker: String) {
        // With marker "progress", removing first keeps a single loading row at the end, even if
        // this is called with true twice in a row.
        removeProgressDataItem()
        if (show) items.add(marker)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Strings other than "progress", such as "EMPTY_VIEW", and any unknown type all map to 3, the
     * empty-row layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position] is FeedPost -> 0
            items[position] is StoryItem -> 1
            items[position] is UserDetailedAnalysisItem -> 2
            items[position] is String -> {
                when (items[position]) {
                    "progress" -> 4
                    else -> 3
                }
            }
            else -> 3
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts items[position] to the type that getItemViewType paired with that
        // holder's view type.
        if (holder is LogItemHolder) {

            val feedPost = items[position] as FeedPost
            val itemView = holder.itemView
            // contentType 2 shows the camera badge and any other value hides it. Both branches set
            // visibility because a recycled view keeps its previous state.
            if (feedPost.media[0].contentType == 2) {
                itemView.findViewById<ImageView>(R.id.image_view_camera).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.image_view_camera).visibility = View.GONE
            }
            val thumbUrl = feedPost.media?.get(0)?.imageData?.url
            // A null or empty URL skips the Picasso load entirely.
            if (!thumbUrl.isNullOrEmpty()) {
                Picasso.get().load(thumbUrl).into(itemView.findViewById<ImageView>(R.id.image_view_media_preview))
            }

            itemView.findViewById<SquareFrameLayout>(R.id.root_view_square).setOnClickListener {
                // If the purchase check passes, the post opens. Otherwise a download limit below 1
                // (for example 0) opens the bottom sheet, and 1 or more shows the limit-exceeded
                // toast.
                if (BaseActivity.checkUserPostAvailabilityPurchase(holder.itemView.context)) {
                    PostOpenListener(holder, feedPost).onClick(it)
                } else {

                    if (BaseApplication.instance.getLimitDownloads() < 1) {
                        holder.openBottomSheetDialog()
                    } else {
                        Toast.makeText(
                            itemView.context,
                            itemView.context.getString(R.string.text_download_limit_exceed_short),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            }
        } else if (holder is ViewedStoriesViewHolder) {
            val storyItem = items[position] as StoryItem
            val itemView = holder.itemView
            if (storyItem.mediaType == MediaType.video) {
                itemView.findViewById<ImageView>(R.id.image_view_camera).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.image_view_camera).visibility = View.GONE
            }

            val thumbUrl = storyItem.smallUrl
            if (!thumbUrl.isNullOrEmpty()) {
                var isProUser = false
                // isProUser stays false when either the model or its status is null, so those
                // users also get the blurred preview.
                if (SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus != null) {
                    isProUser = SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus!!.active
                }
                if (isProUser) {
                    Picasso.get().load(thumbUrl).into(itemView.findViewById<ImageView>(R.id.image_view_media_preview))
                } else {
                    // Users without an active subscription only get a blurred preview
                    Picasso.get()
                        .load(thumbUrl)
                        .transform(BlurTransformation(itemView.context, 20, 3))
                        .into(itemView.findViewById<ImageView>(R.id.image_view_media_preview))
                }
            }

            itemView.findViewById<SquareFrameLayout>(R.id.root_view_square).setOnClickListener {
                // The stories of the rows shown, so that position is the tapped one's place among them.
                val stories = JSONArray().apply { items.filterIsInstance<StoryItem>().forEach { put(JSONObject(it.rawJson)) } }
                // position is the value captured when the row was bound, not looked up again at
                // click time.
                UserStoriesActivity.startWithUserOwnMedia(
                    holder.itemView.context, MediaListResponse(JSONObject().put("media_list", stories).toString()), position,
                    userProfile?.username, userProfile?.name, userProfile?.profilePicture, userProfile?.pk
                )
            }
        } else if (holder is AnalysisViewHolder) {
            val analysisItem = items[position] as UserDetailedAnalysisItem
            val itemView = holder.itemView
            // detailDesc is a format template that gets the username substituted in, and then the
            // username part of the result is made bold.
            itemView.findViewById<TextView>(R.id.text_view_log_desc).text =
                Utilities.makeSectionOfTextBold(
                    String.format(analysisItem.detailDesc, analysisItem.username),
                    analysisItem.username
                )
            itemView.findViewById<ConstraintLayout>(R.id.root_view).setOnClickListener {
                // The row's relationship list of the user (0 not following back, 1 not followed back, 2 top likers).
                val settings = analysisItem.detailedAnalysisSettings
                // Any position other than 0 or 1 falls to the most-liked availability. A null
                // availability puts a null raw value into the extra.
                val availability = when (analysisItem.position) {
                    0 -> settings.usersNotFollowingOtherUserBackAvailability
                    1 -> settings.usersNotFollowedByOtherUserBackAvailability
                    else -> settings.usersMostLikedAvailability
                }
                // The detail screen receives the row's position, the user's pk and the
                // availability raw value under these three keys.
                val detailIntent = Intent(itemView.context, UserProfileLogDetailActivity::class.java)
                detailIntent.putExtra("ui_enum", analysisItem.position)
                detailIntent.putExtra("user_pk", analysisItem.userPk)
                detailIntent.putExtra("availability_status_raw_value", availability?.rawValue)
                itemView.context.startActivity(detailIntent)
            }
        } else if (holder is EmptyViewViewHolder) {
            val itemView = holder.itemView
            // The message depends on the tab stored at bind time, not on which list produced the
            // empty row.
            itemView.findViewById<TextView>(R.id.text_view_reason).text =
                when (selectedTabPosition) {
                    0 -> {
                        // The result is compared with four Paging values. Anything else falls
                        // through to the generic empty-posts text.
                        val unavailableReasonText = Paging.getActiveEnum(unavailableReason)
                        when (unavailableReasonText) {
                            Paging.privateText -> {
                                itemView.context.getString(R.string.text_media_private)
                            }
                            Paging.blockedYou -> {
                                itemView.context.getString(R.string.text_blocked_you)
                            }
                            Paging.blockedByYou -> {
                                itemView.context.getString(R.string.text_blocked_by_you)
                            }
                            Paging.deactivated -> {
                                itemView.context.getString(R.string.text_media_deactivated)
                            }
                            else -> {
                                itemView.context.getString(R.string.empty_user_posts)

                            }
                        }
                    }
                    1 -> {
                        itemView.context.getString(R.string.empty_liked_posts)
                    }
                    2 -> {
                        itemView.context.getString(R.string.empty_viewed_stories)
                    }
                    else -> {
                        // Reached when the tab is 3 or lies outside 0..2. updateData never adds an
                        // empty row for tab 3, so here it comes only from the init block.
                        itemView.context.getString(R.string.empty_user_stats)
                    }
                }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 0 and 1 share the list_item_media layout. Only the holder class differs, and that
        // chooses the bind branch.
        return when (viewType) {
            0 -> {
                LogItemHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_item_media,
                        parent,
                        false
                    )
                )
            }
            1 -> {
                ViewedStoriesViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_item_media,
                        parent,
                        false
                    )
                )
            }
            2 -> {
                AnalysisViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_item_analysis,
                        parent,
                        false
                    )
                )
            }
            3 -> {
                EmptyViewViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_item_empty,
                        parent,
                        false
                    )
                )
            }
            // The loading row gets the progress layout and has no bind branch, so nothing is set
            // on it.
            4 -> {
                LogSectionHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_item_progress,
                        parent,
                        false
                    )
                )
            }
            else -> {
                LogItemHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_item_empty,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * These holders carry no state of their own. The bind branches look up the child views on each
     * bind.
     */
    inner class EmptyViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class AnalysisViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ViewedStoriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Posting the call defers notifyDataSetChanged to a later message-loop pass, outside any
     * layout pass in progress. It is skipped when recyclerView is null.
     */
    fun notifyRecyclerChanged() {
        recyclerView?.post { notifyDataSetChanged() }
    }
}
