/*
 * Shows a list of users, each with a name, handle, profile picture and optional like count, and
 * narrows it by a text query through Android's Filter. The full list, data, stays as given, while
 * viewerSearchList holds the rows on screen. Row count and binding read from viewerSearchList, and
 * SearchFilter replaces it and refreshes the list. Like counts are matched to a row by that user's
 * position in data, so the two lists must stay in step. Tapping a row opens either the viewer's
 * own profile or another user's.
 */
package com.app.followco.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppSessionState
import com.app.followco.R
import com.app.followco.activity.UserProfileActivity
import com.app.followco.activity.UserSelfProfileActivity
import app.api.model.User
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.Locale

open class UserProfileLogDetailAdapter(
    private var data: MutableList<User>,
    private var likerCounts: MutableList<Int?>?
) : RecyclerView.Adapter<UserProfileLogDetailAdapter.ViewHolder>(), Filterable {

    /**
     * Starts as a copy of data so every user shows before any query; publishResults later
     * reassigns it, sometimes to data itself.
     */
    private var viewerSearchList: List<User> = data.toList()

    override fun getItemCount(): Int {
        return viewerSearchList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // Inflates the list item layout
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_log_detail_user, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // The count is the one of the row's user in data, which the counts parallel. A null list or a
        // null entry hides the count badge.
        viewHolder.bindItem(
            viewerSearchList[i],
            likerCounts?.get(data.indexOf(viewerSearchList[i]))
        )
    }

    override fun getFilter(): Filter {
        return SearchFilter()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(user: User, likeCount: Int?) {
            // Each branch sets visibility both ways because rows are recycled and would otherwise
            // keep the previous user's state.
            if (user.name.isNullOrEmpty()) {
                this.itemView.findViewById<TextView>(R.id.textview_name).visibility = View.GONE
            } else {
                this.itemView.findViewById<TextView>(R.id.textview_name).text = user.name
                this.itemView.findViewById<TextView>(R.id.textview_name).visibility = View.VISIBLE
            }
            this.itemView.findViewById<TextView>(R.id.textview_handle).text = user.username
            val str = user.profilePicture
            if (str != null) {
                Picasso.get().load(str).into(this.itemView.findViewById<ImageView>(R.id.imageview_user), null as Callback?)
            } else {
                // With no picture URL, any pending load for this recycled view is cancelled and
                // the image cleared, so neither a late load nor another user's old picture shows.
                Picasso.get().cancelRequest(this.itemView.findViewById<ImageView>(R.id.imageview_user))
                this.itemView.findViewById<ImageView>(R.id.imageview_user).setImageDrawable(null)
            }
            if (likeCount != null) {
                this.itemView.findViewById<TextView>(R.id.textview_like_count).text = likeCount.toString().trim()
                this.itemView.findViewById<CardView>(R.id.container_likers_count).visibility = View.VISIBLE
            } else {
                this.itemView.findViewById<CardView>(R.id.container_likers_count).visibility = View.GONE
            }
            this.itemView.findViewById<ConstraintLayout>(R.id.content_view)
                .setOnClickListener(UserProfileClickListener(user))
        }

        private inner class UserProfileClickListener(private val user: User) : View.OnClickListener {
            override fun onClick(view: View) {
                // The session pk, if any, is compared as a Long. A null value or a different pk
                // opens the other-user profile with "user_pk"; a match opens the self profile with
                // "self_user_pk".
                val value = AppSessionState.pk
                if (value == null || value.toLong() != user.pk) {
                    view.context.startActivity(
                        Intent(view.context, UserProfileActivity::class.java).putExtra(
                            "user_pk",
                            user.pk
                        )
                    )
                } else {
                    view.context.startActivity(
                        Intent(view.context, UserSelfProfileActivity::class.java)
                            .putExtra("self_user_pk", user.pk)
                    )
                }
            }
        }
    }

    private inner class SearchFilter : Filter() {
        /**
         * Runs on Filter's worker thread. An empty query keeps every user. Otherwise the query and
         * each user's name and username are lowercased in the default locale, and a user is kept
         * if either contains the query. For example, "Ann" matches the name "Joanna" or the
         * username "ann_k". A null name counts as empty, so only the username can match.
         */
        public override fun performFiltering(charSequence: CharSequence): FilterResults {
            val charString = charSequence.toString()
            val filtered = if (charString.isEmpty()) {
                data
            } else {
                val arrayList = ArrayList<User>()
                val lowerQuery = charString.lowercase(Locale.getDefault())
                data.forEach { profile ->
                    val name = profile.name?.lowercase(Locale.getDefault()).orEmpty()
                    val username = profile.username.lowercase(Locale.getDefault())
                    if (name.contains(lowerQuery) || username.contains(lowerQuery)) {
                        arrayList.add(profile)
                    }
                }
                arrayList
            }
            return FilterResults().apply {
                values = filtered
            }
        }

        public override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Runs on the main thread. A result that is not an ArrayList falls back to the full
            // data list, the same outcome as an empty query.
            viewerSearchList = (filterResults.values as? ArrayList<User>) ?: data
            notifyDataSetChanged()
        }
    }
}
