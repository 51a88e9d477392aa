/*
 * Shows a searchable list of users to pick for super follow, with a tick on picked rows and a cap
 * on how many may be picked. Rows come from candidatesSearchList, which starts as the full data
 * list and is replaced by each search result. A row click flips that user's isSuperFollowed flag
 * in place and reports the new remaining count through SelectedUserCountListener. The adapter's
 * own remaining and total change only through updateRemainingAndTotalCounts.
 */
package com.app.followco.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import android.widget.ImageView
import android.widget.TextView
import app.ui.SuperFollowUsers

import com.app.followco.R
import com.squareup.picasso.Picasso

class SuperFollowSelectUserAdapter(
    private var data: MutableList<SuperFollowUsers>,
    private var remaining: Int?,
    private var total: Int?
) :
    RecyclerView.Adapter<SuperFollowSelectUserAdapter.ViewHolder>(), Filterable {
    /**
     * Holds the same list object as data until a filter publishes its result.
     */
    private var candidatesSearchList: MutableList<SuperFollowUsers> = this.data

    private var selectedUserCountListener: SelectedUserCountListener? =null


    inner class UserFilter : Filter() {
        /**
         * Matches case-insensitively on name first, then on username. An empty query returns the
         * data list itself, not a copy. A user whose userProfile is null fails the name test and
         * then throws at the username assertion.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val input = charSequence.toString()
            val filtered = if (input.isEmpty()) {
                data
            } else {
                val filteredList = ArrayList<SuperFollowUsers>()
                for (user in data) {

                    if (user.userProfile?.name?.lowercase()?.contains(input.lowercase()) == true) {
                        filteredList.add(user)
                    } else if (user.userProfile!!.username.lowercase()
                            .contains(input.lowercase())
                    ) {
                        filteredList.add(user)
                    }
                }
                filteredList
            }
            val filteredResults = FilterResults()
            filteredResults.values = filtered
            return filteredResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {

            // Falls back to the full list when the result is not a list.
            candidatesSearchList = filterResults.values as? MutableList<SuperFollowUsers> ?: data
            notifyDataSetChanged()
        }

    }

    override fun getFilter(): Filter {
        return UserFilter()
    }


    override fun getItemCount(): Int {
        return candidatesSearchList.size
    }

    fun setSelectedCountListener(listener: SelectedUserCountListener) {
        selectedUserCountListener = listener
    }

    /**
     * Does not call notify, so rows that are already bound keep the counts they captured until
     * they are bound again.
     */
    fun updateRemainingAndTotalCounts(remaining: Int?, total: Int?) {
        this.remaining = remaining
        this.total = total
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The message fills the limit into the string resource; the dialog cannot be cancelled and
         * closes only through OK.
         */
        private fun showAlertDialog(context: Context, limitCount: Int?) {
            AlertDialog.Builder(context).apply {
                setMessage(java.lang.String.format(context.getString(R.string.super_follow_limit_error_text), limitCount))
                setNegativeButton(context.getString(R.string.ok), null)
                setCancelable(false)
            }.show()
        }

        /**
         * The click lambda captures remaining and total as they were at bind time, so a click
         * reports counts derived from those values rather than from later updates.
         */
        fun bindItem(
            superFollowUser: SuperFollowUsers,
            remaining: Int?,
            total: Int?,
            selectedUserCountListener: SelectedUserCountListener?
        ) {
            Picasso.get().load(superFollowUser.userProfile?.profilePicture)
                .into(itemView.findViewById<ImageView>(R.id.imageview_user))
            itemView.findViewById<TextView>(R.id.textview_handle).text = superFollowUser.userProfile?.username
            itemView.findViewById<TextView>(R.id.textiview_name).text = superFollowUser.userProfile?.name
            if (superFollowUser.isSuperFollowed) {
                itemView.findViewById<ImageView>(R.id.image_view_selected_tick).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.image_view_selected_tick).visibility = View.GONE
            }
             itemView.findViewById<View>(R.id.content_view).setOnClickListener {

                 if(superFollowUser.isSuperFollowed){
                     itemView.findViewById<ImageView>(R.id.image_view_selected_tick).visibility = View.GONE
                     // Deselecting asserts remaining is non-null and reports one more free slot.
                     val newRemaining = remaining!! + 1
                     superFollowUser.isSuperFollowed = false
                     selectedUserCountListener?.onCountChanged(newRemaining, total, superFollowUser.userProfile?.pk,false)
                 }
                // selection is allowed only while there is a free slot left
                else if (remaining!=null && total!=null && total-remaining < total) {
                    // The condition holds only when remaining is above zero. With total 5 and
                    // remaining 2, 3 < 5 passes and 1 is reported. With remaining 0, 5 < 5 fails
                    // and the limit dialog shows.
                    val newRemaining = remaining - 1
                    selectedUserCountListener?.onCountChanged(newRemaining, total, superFollowUser.userProfile?.pk,true)
                    superFollowUser.isSuperFollowed = true
                    itemView.findViewById<ImageView>(R.id.image_view_selected_tick).visibility = View.VISIBLE
                }else{
                     // Also reached when remaining or total is null, in which case the dialog
                     // formats a null limit.
                     showAlertDialog(itemView.context,total)
                 }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_super_follow_select_user, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Positions index the filtered list, not data.
        viewHolder.bindItem(candidatesSearchList[position],remaining,total,selectedUserCountListener)
    }

    interface SelectedUserCountListener{
        /**
         * userId is the profile's pk, or null when the profile is absent; isSelected tells whether
         * the click selected or cleared the user.
         */
        fun onCountChanged(remaining: Int?, total: Int?, userId: Long?, isSelected: Boolean)
    }
}
