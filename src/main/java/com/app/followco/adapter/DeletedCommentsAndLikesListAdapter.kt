/*
 * Adapter for a RecyclerView that shows deleted-tag, deleted-comment or unlike activity items,
 * split into "new" and "older" sections with header rows, plus ad rows. The constructor flattens
 * both lists into `data`, and inserts headers only when both lists have entries. `getItemViewType`
 * picks a row kind from each entry's runtime class, `onCreateViewHolder` inflates the matching
 * layout, and `onBindViewHolder` fills it. The adapter-wide `dataSource` is handed to every user
 * holder and chooses which description template the row shows.
 */
package com.app.followco.adapter

import prinerel.sdk.PrineRelView
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.followco.R
import app.api.model.FeedPost as Post
import app.api.model.User
import app.api.model.ActivityItem as UserWithExtra
import com.squareup.picasso.Picasso
import java.util.Locale
import app.feed.PostOpenListener as PostClickListener2
import app.feed.UserProfileClickListener as UserClickListener2

/**
 * `mNewDataList` entries come before `mOldDataList` entries, and either list may be null or empty.
 */
class DeletedCommentsAndLikesListAdapter(
        val dataSource: DataSource,
        mOldDataList: List<UserWithExtra>?,
        mNewDataList: List<UserWithExtra>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row kinds returned by `getItemViewType`; any other entry class maps to -1.
     */
    val USER_VIEW_TYPE = 0
    val SECTION_VIEW_TYPE = 1
    val AD_VIEW_TYPE = 2
    /**
     * Holds `UserWithExtra` entries and `SectionTag` headers, plus any `PrineRelView` entries
     * added from outside, since the list is public and mutable.
     */
    val data: MutableList<Any> = mutableListOf()

    init {
        if(!mNewDataList.isNullOrEmpty()) data.addAll(mNewDataList)

        if(!mOldDataList.isNullOrEmpty()) data.addAll(mOldDataList)

        // Worked example with 3 new and 2 old items: the list becomes n0 n1 n2 o0 o1, a tag of
        // type 1 goes in at index 0, then a tag of type 2 goes in at index 4 (1 + 3), giving tag1
        // n0 n1 n2 tag2 o0 o1. The +1 accounts for the first header shifting everything right.
        if(!mNewDataList.isNullOrEmpty() && !mOldDataList.isNullOrEmpty()){
            data.add(0, SectionTag(SECTION_VIEW_TYPE))
            data.add(1 + (mNewDataList.size), SectionTag(SECTION_VIEW_TYPE + 1))
        }

    }

    /**
     * The shared ad view placed into ad rows; while it is null, ad rows are left as they are.
     */
    var prineRelViewInstance: PrineRelView? = null


    /**
     * `type` is a header variant, not a view type: 1 shows the "new" label, 2 shows "older", and 0
     * hides the label.
     */
    class SectionTag(val type: Int)

    inner class DeletedCommentsAndLikesViewHolder(
        val dataSource: DataSource,
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {
        /**
         * Returns `text` with the first case-insensitive match of `username` and of `comment` in
         * bold. The indices are found in a lowercased copy and then applied to the original text.
         * A blank or missing value is skipped, and no match leaves that part plain.
         */
        fun highlight(text: String, username: String, comment: String?): SpannableStringBuilder {
            val spanText = SpannableStringBuilder()
            spanText.append(text)
            val tempText = text.lowercase(Locale.getDefault())
            if (username.isNotEmpty() && username.trim { it <= ' ' } != "") {
                val found = username.lowercase(Locale.getDefault())
                var startIndex = tempText.indexOf(found, 0)
                var endIndex = startIndex + found.length
                // A negative `startIndex` means `indexOf` found no match.
                if (startIndex >= 0 && endIndex >= 0) {
                    spanText.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 0)
                }
            }
            if (!comment.isNullOrEmpty() && comment.trim { it <= ' ' } != "") {
                val found = comment.lowercase(Locale.getDefault())
                val startIndex = tempText.indexOf(found, 0)
                val endIndex = startIndex + found.length
                if (startIndex >= 0 && endIndex >= 0) {
                    // Any exception from `setSpan` is swallowed, so the text is still returned,
                    // just without the comment bolded.
                    try {
                        spanText.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 0)
                    } catch (e2: Exception){
                        //Nothing to do.
                    }
                }
            }
            return spanText
        }
    }

    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Container the shared ad view is moved into when the row is bound.
         */
        var adContainer: ViewGroup = view.findViewById(R.id.ad_container)
    }
    inner class SectionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Decided by the class of each entry, so `data` order alone defines the row layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when(data[position]){
            is UserWithExtra -> USER_VIEW_TYPE
            is SectionTag -> SECTION_VIEW_TYPE
            is PrineRelView -> AD_VIEW_TYPE
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if ( viewType == USER_VIEW_TYPE ) {
            // user row layout
            val binding = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_deleted_comment, parent, false)
            return DeletedCommentsAndLikesViewHolder(dataSource, binding)
        } else if ( viewType == SECTION_VIEW_TYPE ) {
            // section header layout
            val binding = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_section_header, parent, false)
            return SectionViewHolder(binding)
        }  else if ( viewType == AD_VIEW_TYPE ) {
            // ad row layout
            val binding = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_ad, parent, false)
            return AdViewHolder(binding)
        }  else {
            // Any other view type gets a bare empty `View` wrapped in the user holder.
            return DeletedCommentsAndLikesViewHolder(dataSource, View(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is DeletedCommentsAndLikesViewHolder -> {
                val activityItem: UserWithExtra = data[position] as UserWithExtra
                val profile: User = activityItem.user
                val post: Post? = activityItem.post
                // Recycled rows can still hold an earlier thumbnail, so a row with no post cancels
                // any pending load and clears the image. The thumbnail URL is the first media
                // item's URL, or null when there is no media.
                if(post != null){
                    val postImageview: ImageView = holder.itemView.findViewById(R.id.post_thumbnail_imageview)
                    // placeholder color while the thumbnail loads
                    Picasso.get().load(post.media.getOrNull(0)?.imageData?.url).placeholder(
                        ColorDrawable(ContextCompat.getColor(holder.itemView.context, R.color.post_thumbnail_placeholder))
                    ).into(postImageview)
                } else {
                    val postImageview: ImageView = holder.itemView.findViewById(R.id.post_thumbnail_imageview)
                    Picasso.get().cancelRequest(postImageview)
                    postImageview.setImageDrawable(null)
                }
                val likeImageview: ImageView =holder.itemView.findViewById(R.id.imageview_user)
                Picasso.get().load(profile.profilePicture).into(likeImageview)

                // `String.format` fills the username (and the comment text for deleted comments)
                // into a string resource. The same values are then passed to `highlight` so they
                // appear in bold.
                when(holder.dataSource){
                    DataSource.DELETED_TAG -> {
                        holder.itemView.findViewById<TextView>(R.id.textiview_detail)
                            .text =
                            holder.highlight(String.format(holder.itemView.context.getString(R.string.deleted_tag_description), profile.username), profile.username, null)
                    }
                    DataSource.DELETED_COMMENT_AND_LIKES -> {
                        // An item without a comment is shown as an unlike.
                        if(activityItem.comment != null){
                            holder.itemView.findViewById<TextView>(R.id.textiview_detail)
                                .text =
                                holder.highlight(String.format(holder.itemView.context.getString(R.string.deleted_comment_description), profile.username, activityItem.comment!!.text), profile.username, activityItem.comment!!.text)
                        }  else {
                            holder.itemView.findViewById<TextView>(R.id.textiview_detail)
                                .text =
                                holder.highlight(String.format(holder.itemView.context.getString(R.string.unliked_description), profile.username), profile.username, null)
                        }

                    }
                }

                // Tapping the thumbnail opens the post (which may be null), and tapping the
                // content area opens the user's profile.
                holder.itemView.findViewById<ImageView>(R.id.post_thumbnail_imageview).setOnClickListener(PostClickListener2(holder, post))
                holder.itemView.findViewById<LinearLayout>(R.id.content_view).setOnClickListener(UserClickListener2(profile))
            }

            is SectionViewHolder -> {
                val item: SectionTag = data[position] as SectionTag

                // Header variants are set per bind because header holders are recycled between the
                // "new" and "older" positions.
                when(item.type){
                    0 -> {
                        holder.itemView.findViewById<TextView>(R.id.textview_tag).visibility = View.GONE
                    }
                    1 -> {
                        holder.itemView.findViewById<TextView>(R.id.textview_tag).setText(R.string.section_new)
                        holder.itemView.findViewById<TextView>(R.id.textview_tag).visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.itemView.findViewById<TextView>(R.id.textview_tag).setText(R.string.section_older)
                        holder.itemView.findViewById<TextView>(R.id.textview_tag).visibility = View.VISIBLE
                    }
                } //Section header
            }

            is AdViewHolder ->{
                if(prineRelViewInstance != null) {
                    val viewGroup = holder.adContainer
                    val prineRelView: PrineRelView = prineRelViewInstance as PrineRelView
                    // The ad view is already in this container, so re-adding it is skipped.
                    if (viewGroup.getChildAt(0) == prineRelView.view) return
                    viewGroup.removeAllViews()
                    if (prineRelViewInstance != null) {
                        // A view can have only one parent, so the ad view is detached from any
                        // previous row before being added here.
                        if (prineRelViewInstance?.view?.parent != null) {
                            val parent = prineRelView.view.parent as ViewGroup
                            parent.removeView(prineRelView.view)
                        }
                    }
                    viewGroup.addView(prineRelView.view)
                    // Centres the ad inside the container using its RelativeLayout layout params.
                    val layoutParams = prineRelView.view.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }
        }
    }

    /**
     * Chosen once for the whole adapter, and passed to every user holder to select the row's
     * description text.
     */
    enum class DataSource {
        DELETED_TAG,
        DELETED_COMMENT_AND_LIKES,
    }
}
