package com.app.followco.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.InstagramResourceIdentifier
import app.api.model.MediaListResponse
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import app.feed.LogSectionHolder
import app.feed.UserLogSection
import com.app.followco.R
import com.app.followco.activity.UserListActivity
import com.app.followco.activity.UserStoriesActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The sections of the profile tab: list type 0 the followers' sections (analysis), 1 the posts' (engagements).
 * Each row shows the section's icon, title and how many entries it holds; a tap marks the section seen and opens
 * its list (the own active stories play in the story player).
 */
class UserProfileActivityLogAdapter(
    var selectedListType: Int,
    val followersList: ArrayList<UserLogSection>,
    val postsList: ArrayList<UserLogSection>
) : RecyclerView.Adapter<LogSectionHolder>() {

    private var sections: List<UserLogSection> = if (selectedListType == 0) followersList else postsList

    /** Shows the given sections as list type type. */
    fun dataset(type: Int, list: List<UserLogSection>) {
        selectedListType = type
        sections = list
    }

    /** Shows the sections of the selected list type again. */
    fun refresh() {
        sections = if (selectedListType == 0) followersList else postsList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogSectionHolder =
        LogSectionHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_user_log_section, parent, false))

    override fun onBindViewHolder(holder: LogSectionHolder, position: Int) {
        val section = sections[position]
        val itemView = holder.itemView
        itemView.findViewById<ImageView>(R.id.image_view_section_icon).setImageResource(section.icon)
        itemView.findViewById<TextView>(R.id.text_view_section_name).text = section.name
        itemView.findViewById<TextView>(R.id.text_view_section_count).text = count(section)?.toString() ?: ""
        itemView.setOnClickListener { open(it.context, section) }
    }

    /** The entries a section holds, or null when it brought no list (not loaded, or a list that opens on demand). */
    private fun count(section: UserLogSection): Int? {
        val lists = listOf(
            section.recentMessages, section.olderMessages, section.recentNotes, section.olderNotes,
            section.recentTimedItems, section.olderTimedItems, section.recentTags, section.olderTags,
            section.recentEvents, section.olderEvents, section.items
        ).filterNotNull()
        return if (lists.isEmpty()) null else lists.sumOf { it.size }
    }

    private fun open(context: Context, section: UserLogSection) {
        AppPreferences.saveGenericLongValue(section.identifier.key, System.currentTimeMillis())
        val stories = section.items
        if (section.identifier == InstagramResourceIdentifier.selfViewerExistingReelMediaList && stories != null) {
            val mediaList = JSONArray().apply { stories.forEach { put(JSONObject(it.rawJson)) } }
            val ownStories = MediaListResponse(JSONObject().put("media_list", mediaList).toString())
            UserStoriesActivity.startWithUserOwnMedia(context, ownStories, 0, null, null, null, AppSessionState.pk)
            return
        }
        context.startActivity(
            Intent(context, UserListActivity::class.java)
                .putExtra("identifier", section.identifier.value)
                .putExtra("title", section.name)
        )
    }
}
