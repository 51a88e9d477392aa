/*
 * Shows a story's viewers in a RecyclerView, split into newer and older groups with header rows,
 * and can host one ad view. The constructor flattens both lists into data, a mixed list whose
 * element class picks each row's view type through getItemViewType. onCreateViewHolder inflates
 * the layout for that type, and onBindViewHolder fills it from the same position. The ad view is
 * kept in prineRelViewInstance, which is set from outside, and it is moved between containers as
 * rows bind.
 */
package app.feed

import prinerel.sdk.PrineRelView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.followco.R
import app.api.model.StoryViewer as ReelMediaView
import com.squareup.picasso.Picasso

class LegacyUserStoryViewersListAdapter(
    mOldDataList: List<ReelMediaView>?,
    mNewDataList: List<ReelMediaView>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row kinds returned by getItemViewType; init also reuses the values 1 and 2 as SectionTag
     * types.
     */
    val USER_VIEW_TYPE = 0
    val SECTION_VIEW_TYPE = 1
    val AD_VIEW_TYPE = 2
    /**
     * Indexes here are adapter positions; entries are ReelMediaView rows, SectionTag headers or
     * PrineRelView ads.
     */
    val data: MutableList<Any> = ArrayList()

    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var adContainer: ViewGroup = view.findViewById(R.id.ad_container)
    }

    inner class StoryViewersViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Header marker: tagType 0 hides the label, 1 shows the newer-section title and 2 the
     * older-section title.
     */
    class SectionTag(val tagType: Int) {
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Chosen by runtime class; any other entry gives -1, which onCreateViewHolder turns into a
        // holder around a bare View.
        return if (data[position] is ReelMediaView) {
            USER_VIEW_TYPE
        } else if (data[position] is SectionTag) {
            SECTION_VIEW_TYPE
        } else if (data[position] is PrineRelView) {
            AD_VIEW_TYPE
        } else {
            -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StoryViewersViewHolder -> {
                val user = data[position] as ReelMediaView
                val storyViewer = user.user
                val media = user.media

                // Load story thumbnail
                Picasso.get()
                    .load(media.smallUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.story_thumbnail_imageview))

                // Load the profile picture
                Picasso.get()
                    .load(storyViewer.profilePicture)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imageview_user))

                // If we have a full name, set it
                if (storyViewer.name.isNullOrEmpty()) {
                    // Holders are recycled, so both branches set visibility; otherwise a row with
                    // no name could keep an earlier row's text showing.
                    holder.itemView.findViewById<TextView>(R.id.textiview_name).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.textiview_name).text = storyViewer.name
                    holder.itemView.findViewById<TextView>(R.id.textiview_name).visibility = View.VISIBLE
                }

                // Set username
                holder.itemView.findViewById<TextView>(R.id.textview_handle).text = storyViewer.username

                // Set the click listener for the inner container
                val contentLayout = holder.itemView.findViewById<View>(R.id.content_view) as LinearLayout
                // Each bind replaces the listener left from this row's previous use.
                contentLayout.setOnClickListener(UserProfileClickListener(storyViewer))
            }
            is SectionViewHolder -> {
                when ((data[position] as SectionTag).tagType) {
                    0 -> {
                        holder.itemView.findViewById<TextView>(R.id.textview_tag).visibility = View.GONE
                    }
                    1 -> {
                        holder.itemView.findViewById<TextView>(R.id.textview_tag).text = holder.itemView.context.getString(R.string.section_new)
                        holder.itemView.findViewById<TextView>(R.id.textview_tag).visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.itemView.findViewById<TextView>(R.id.textview_tag).text = holder.itemView.context.getString(R.string.section_older)
                        holder.itemView.findViewById<TextView>(R.id.textview_tag).visibility = View.VISIBLE
                    }
                }
            }
            is AdViewHolder -> {
                // Insert the ad view if one is available
                if (prineRelViewInstance != null) {
                    val prineRelView = prineRelViewInstance as PrineRelView
                    // If the container already has the ad - bail
                    if (holder.adContainer.getChildAt(0) == prineRelView.view) {
                        return
                    }

                    // Move the ad view into this container
                    holder.adContainer.removeAllViews()
                    // A view can have only one parent; addView below throws if the ad is still
                    // attached to another row's container.
                    if (prineRelView.view != null && (prineRelView.view.parent) != null) {
                        (prineRelView.view.parent as ViewGroup).removeView(prineRelView.view)
                    }
                    holder.adContainer.addView(prineRelView.view)
                    // The cast expects RelativeLayout params, as a RelativeLayout container gives;
                    // the rule then centers the ad.
                    val params = prineRelView.view.layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            USER_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_story_viewer, parent, false)
                StoryViewersViewHolder(view)
            }
            SECTION_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_story_viewer_header, parent, false)
                SectionViewHolder(view)
            }
            AD_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_ad, parent, false)
                AdViewHolder(view)
            }
            else -> StoryViewersViewHolder(View(parent.context))
        }
    }

    /**
     * Shared ad view; while it is null, binding an ad row leaves its container unchanged.
     */
    var prineRelViewInstance: PrineRelView? = null

    init {
        if (!mNewDataList.isNullOrEmpty()) {
            data.addAll(mNewDataList)
        }
        if (!mOldDataList.isNullOrEmpty()) {
            data.addAll(mOldDataList)
        }
        // Headers are added only when both lists have entries; a single list shows with no
        // headers.
        if (!mNewDataList.isNullOrEmpty() && !mOldDataList.isNullOrEmpty()) {
            data.add(0, SectionTag(SECTION_VIEW_TYPE))
            // Example: 3 new and 2 old give [N,N,N,O,O]; the header at 0 shifts the new rows to
            // 1..3, so the older header goes at 3+1=4, giving [tag 1,N,N,N,tag 2,O,O].
            data.add(mNewDataList!!.size + 1, SectionTag(AD_VIEW_TYPE))
        }
    }
}
