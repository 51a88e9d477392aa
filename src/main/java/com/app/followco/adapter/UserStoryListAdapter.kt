/*
 * Shows a list of story viewers in a RecyclerView and narrows it by a search keyword. The full
 * list stays in data, while rows are drawn only from viewerSearchList. UserStoryFilter builds a
 * matching subset, and publishResults swaps that subset in and redraws. Each row opens a profile
 * screen, chosen by comparing the viewer's pk with the session's long value.
 */
package com.app.followco.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.app.followco.R
import com.app.followco.activity.UserProfileActivity
import com.app.followco.activity.UserSelfProfileActivity
import app.bootstrap.AppSessionState
import app.api.model.ViewerEntry2 as ReelMediaViewerListItem
import app.api.model.User
import com.squareup.picasso.Picasso
import android.widget.ImageView
import android.widget.TextView

// The row's views (item_user_stories) by id.
private val View.textiview_name: TextView get() = findViewById(R.id.textiview_name)
private val View.textview_handle: TextView get() = findViewById(R.id.textview_handle)
private val View.imageview_user: ImageView get() = findViewById(R.id.imageview_user)
private val View.content_view: View get() = findViewById(R.id.content_view)

class UserStoryListAdapter(var data: MutableList<ReelMediaViewerListItem>)
    : RecyclerView.Adapter<UserStoryListAdapter.ViewHolder>(), Filterable{

    // This is a copy taken at construction, so later changes to data stay hidden until a filter
    // run republishes the list.
    private var viewerSearchList: List<ReelMediaViewerListItem> = data.toList()

    override fun getItemCount(): Int {
        return viewerSearchList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        return viewHolder.bindItem(viewerSearchList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserStoryListAdapter.ViewHolder {

        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_stories, parent, false))
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(item: ReelMediaViewerListItem) {
            val user  = item.user
            // A null or empty name hides the name line. Because rows are recycled, the else branch
            // must set it back to VISIBLE.
            if(user.name.isNullOrEmpty()){
                itemView.textiview_name.visibility = View.GONE
            }else{
                itemView.textiview_name.text = user.name
                itemView.textiview_name.visibility = View.VISIBLE
            }
            itemView.textview_handle.text = user.username

            // A null picture makes Picasso cancel the recycled row's load and clear the image.
            Picasso.get().load(user.profilePicture).into(itemView.imageview_user)

            // A fresh listener is set on every bind, so a recycled row never opens the previous
            // viewer's profile.
            itemView.content_view.setOnClickListener (ProfileClickListener(user))
        }

        inner class ProfileClickListener(private val user: User)  : View.OnClickListener {

            override fun onClick(v: View) {
                // If the pk equals the session's long value, the viewer gets the self-profile
                // screen, under the extra key self_user_pk instead of user_pk.
                if(AppSessionState.instance.getLongValue()!=user.pk){
                    val intent = Intent(v.context, UserProfileActivity::class.java)
                    intent.putExtra("user_pk", user.pk)
                    v.context.startActivity(intent)
                }else{
                    val intent = Intent(v.context, UserSelfProfileActivity::class.java)
                    intent.putExtra("self_user_pk", user.pk)
                    v.context.startActivity(intent)

                }
            }
        }
    }

    override fun getFilter(): Filter {
        return UserStoryFilter()
    }

    inner class UserStoryFilter() : Filter() {
        /**
         * Android's Filter calls this on a worker thread. Matching is a case-insensitive substring
         * test on name or username. A null name never matches, but the username still can: for
         * example, the keyword "AN" keeps username "joanna".
         */
        override fun performFiltering(charSequence: CharSequence) : FilterResults {
            val keyword = charSequence.toString()
            val filtered = if (keyword.isEmpty())
                // An empty keyword yields the data list itself, not a copy.
                data
            else {
                val resultList = ArrayList<ReelMediaViewerListItem>()
                for (viewerEntry in data) {
                    if (viewerEntry.user.name?.lowercase()?.contains(keyword.lowercase()) == true || viewerEntry.user.username.lowercase().contains(keyword.lowercase())) {
                        resultList.add(viewerEntry)
                    }
                }
                resultList
            }
            val filteredResults = FilterResults()
            filteredResults.values = filtered
            return filteredResults
        }
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // This runs on the UI thread. If the values are not an ArrayList, the cast gives null
            // and the full data list is shown.
            viewerSearchList = filterResults.values as? ArrayList<ReelMediaViewerListItem> ?: data
            notifyDataSetChanged()
        }

    }
}
