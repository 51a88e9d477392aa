package com.app.followco.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.User
import app.api.model.UserMediaStats
import app.api.model.ViewerEntry
import app.feed.UserProfileClickListener
import com.app.followco.R
import com.squareup.picasso.Picasso

/**
 * The rows of a story viewer analysis: either viewers with how many of the stories they watched (the most and
 * least viewers) or plain viewers (those not following back, those not followed back). A tap opens the profile.
 */
class StoryViewersAnalysisAdapter(
    private val topViewers: List<UserMediaStats>?,
    private val viewers: List<ViewerEntry>?
) : RecyclerView.Adapter<StoryViewersAnalysisAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = topViewers?.size ?: viewers?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_log_detail_user, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val stats = topViewers?.get(position)
        val user: User = stats?.user ?: viewers!![position].user
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.textview_name).text = user.name ?: user.username
        itemView.findViewById<TextView>(R.id.textview_handle).text = user.username
        // A null picture makes Picasso cancel the recycled row's load and clear the image.
        Picasso.get().load(user.profilePicture).into(itemView.findViewById<ImageView>(R.id.imageview_user))
        itemView.findViewById<View>(R.id.container_likers_count).visibility = if (stats?.viewCount != null) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.textview_like_count).text = stats?.viewCount?.toString()
        itemView.setOnClickListener(UserProfileClickListener(user))
    }
}
