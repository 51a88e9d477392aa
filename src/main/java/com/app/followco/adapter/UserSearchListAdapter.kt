package com.app.followco.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.UsersResponse as SearchUserList
import com.app.followco.R
import com.squareup.picasso.Picasso

/**
 * The users a search found: picture, name and handle; a tap opens the user's profile.
 */
class UserSearchListAdapter(var users: SearchUserList?, private val activity: Activity) :
    RecyclerView.Adapter<UserSearchListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = users?.users?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_log_detail_user, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users!!.users[position]
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.textview_name).text = user.name
        itemView.findViewById<TextView>(R.id.textview_handle).text = user.username
        itemView.findViewById<View>(R.id.container_likers_count).visibility = View.GONE
        if (user.profilePicture != null) {
            Picasso.get().load(user.profilePicture).into(itemView.findViewById<ImageView>(R.id.imageview_user))
        } else {
            val imageView = itemView.findViewById<ImageView>(R.id.imageview_user)
            Picasso.get().cancelRequest(imageView)
            imageView.setImageDrawable(null)
        }
        itemView.findViewById<View>(R.id.content_view).setOnClickListener(UserSearchClickListener(user))
    }
}
