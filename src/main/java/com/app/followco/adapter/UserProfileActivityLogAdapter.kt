package com.app.followco.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.UserLogSection
import com.app.followco.R
import app.api.model.MediaListResponse
import app.bootstrap.AppSessionState
import com.app.followco.activity.UserListActivity
import com.app.followco.activity.UserStoriesActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The section cards of the profile tab: selectedListType 0 shows followersList (analysis), 1 postsList
 * (engagements). A card shows the section's entry count and its unseen ones; a tap opens the section's list
 * (the own active stories play in the story player).
 */
class UserProfileActivityLogAdapter(
    var selectedListType: Int,
    val followersList: ArrayList<UserLogSection>,
    val postsList: ArrayList<UserLogSection>
) : RecyclerView.Adapter<UserProfileActivityLogAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Read on every call, so changing selectedListType switches the cards without copying any
     * list.
     */
    private val sections: List<UserLogSection>
        get() = if (selectedListType == 0) followersList else postsList

    fun refresh() = notifyDataSetChanged()

    /** Shows list as the sections of the given type. */
    fun dataset(type: Int, list: List<UserLogSection>) {
        selectedListType = type
        val target = if (type == 0) followersList else postsList
        // When list is the target itself, clearing first would empty both. Its items are then
        // already in place, so the copy is skipped.
        if (target !== list) {
            target.clear()
            target.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_log_section, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val section = sections[position]
        val itemView = holder.itemView
        // UserLogSection keeps the entries seen before in its recent lists and the unseen ones in its older lists.
        val seen = listOf(section.recentMessages, section.recentNotes, section.recentTimedItems, section.recentTags, section.recentEvents).sumOf { it?.size ?: 0 }
        val unseen = listOf(section.olderMessages, section.olderNotes, section.olderTimedItems, section.olderTags, section.olderEvents).sumOf { it?.size ?: 0 }
        // Own stories (items) count towards the total but never towards the unseen badge.
        val total = seen + unseen + (section.items?.size ?: 0)
        // A section with every list still null shows a blank count rather than "0". Once fetched,
        // an empty section shows "0".
        val loaded = listOf(section.recentMessages, section.olderMessages, section.recentNotes, section.olderNotes, section.recentTimedItems,
            section.olderTimedItems, section.recentTags, section.olderTags, section.recentEvents, section.olderEvents, section.items).any { it != null }
        itemView.findViewById<ImageView>(R.id.image_view_section_icon).setImageResource(section.icon)
        itemView.findViewById<TextView>(R.id.text_view_section_name).text = section.name
        itemView.findViewById<TextView>(R.id.text_view_section_count).text = if (loaded) total.toString() else ""
        // 3 unseen entries show "+3"; none shows nothing.
        itemView.findViewById<TextView>(R.id.text_view_section_new).text = if (unseen > 0) "+$unseen" else ""
        itemView.findViewById<View>(R.id.content_view).setOnClickListener { v ->
            val stories = section.items
            // A section with items plays those stories from the first one. They are wrapped as a
            // media_list object so the player gets the same shape as a fetched media list.
            if (stories != null) {
                val mediaList = JSONArray().apply { stories.forEach { put(JSONObject(it.rawJson)) } }
                val ownStories = MediaListResponse(JSONObject().put("media_list", mediaList).toString())
                UserStoriesActivity.startWithUserOwnMedia(v.context, ownStories, 0, null, null, null, AppSessionState.pk)
            } else {
                v.context.startActivity(Intent(v.context, UserListActivity::class.java)
                    .putExtra("identifier", section.identifier.value)
                    .putExtra("title", section.name))
            }
        }
    }
}
