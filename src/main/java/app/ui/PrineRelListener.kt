/*
 * Reacts to a ready ad on the user-list screen by putting the activity's ad view into whichever
 * adapter its recycler view currently holds. Five adapter types get the same handling: the view is
 * stored on the adapter, inserted into its data right after the first section tag or at index 0
 * when there is none, and the list is redrawn. Any other adapter type, or a destroyed activity,
 * leaves the list unchanged.
 */
package app.ui

import prinerel.sdk.listener.PrineRelViewListener
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.followco.adapter.DeletedCommentsAndLikesListAdapter
import app.feed.LegacyUserStoryViewersListAdapter
import app.feed.RatingUserListAdapter
import app.feed.UserListAdapter
import app.feed.UserStoryViewersListAdapter
import com.app.followco.R
import com.app.followco.activity.UserListActivity

class PrineRelListener(private val activity: UserListActivity) : PrineRelViewListener {
    /**
     * The inserted item is activity.prineRelView, not the view argument passed here.
     */
    override fun onReady(placementId: String, networkId: Int, view: View) {
        // Skips all work once the activity is destroyed, as this callback can arrive after the
        // screen has closed.
        if (activity.isDestroyed) {
            return
        }
        val tag = activity.TAG
        val message = "got prinerel ad $placementId"
        // The adapter is read at callback time, so the branch taken depends on which list the
        // screen is showing at that moment.
        val findViewById = activity.findViewById<RecyclerView>(R.id.user_recycleview)
        // The ad goes right after the first section header, or at the top when there is none
        when (val adapter = findViewById.adapter) {
            is UserListAdapter -> {

                // If activity.prineRelView is null, the let block is skipped and the list is left
                // unchanged.
                adapter.prineRelViewInstance = activity.prineRelView
                adapter.prineRelViewInstance?.let { ad ->
                    val listData = adapter.data
                    // Example: data [SectionTag, a, b] gives index 0 and becomes [SectionTag, ad,
                    // a, b], while a list with no tag becomes [ad, ...].
                    val index = listData.indexOfFirst { it is UserListAdapter.SectionTag }
                    if (index != -1) {
                        listData.add(index + 1, ad)
                    } else {
                        listData.add(0, ad)
                    }
                    // A full refresh is used because the insertion shifts the position of every
                    // later row.
                    adapter.notifyDataSetChanged()
                }
            }

            is RatingUserListAdapter -> {
                adapter.prineRelViewInstance = activity.prineRelView
                adapter.prineRelViewInstance?.let { ad ->
                    val listData = adapter.data
                    // If rating data holds no section tag, the ad goes at the top.
                    val index = listData.indexOfFirst { it is RatingUserListAdapter.SectionTag }
                    if (index != -1) {
                        listData.add(index + 1, ad)
                    } else {
                        listData.add(0, ad)
                    }
                    // Runs between the insertion and the redraw, so it sees the list with the ad
                    // already in place.
                    adapter.initPositionToShow()
                    adapter.notifyDataSetChanged()
                }
            }

            is UserStoryViewersListAdapter -> {
                adapter.prineRelViewInstance = activity.prineRelView
                adapter.prineRelViewInstance?.let { ad ->
                    val listData = adapter.data
                    // Same placement rule as above, keyed on this adapter's own SectionTag type.
                    val index = listData.indexOfFirst { it is UserStoryViewersListAdapter.SectionTag }
                    if (index != -1) {
                        listData.add(index + 1, ad)
                    } else {
                        listData.add(0, ad)
                    }
                    adapter.notifyDataSetChanged()
                }
            }

            is LegacyUserStoryViewersListAdapter -> {
                adapter.prineRelViewInstance = activity.prineRelView
                adapter.prineRelViewInstance?.let { ad ->
                    val listData = adapter.data
                    val index =
                        listData.indexOfFirst { it is LegacyUserStoryViewersListAdapter.SectionTag }
                    if (index != -1) {
                        listData.add(index + 1, ad)
                    } else {
                        listData.add(0, ad)
                    }
                    adapter.notifyDataSetChanged()
                }
            }

            is DeletedCommentsAndLikesListAdapter -> {
                adapter.prineRelViewInstance = activity.prineRelView
                adapter.prineRelViewInstance?.let { ad ->
                    val listData = adapter.data
                    val index =
                        listData.indexOfFirst { it is DeletedCommentsAndLikesListAdapter.SectionTag }
                    if (index != -1) {
                        listData.add(index + 1, ad)
                    } else {
                        listData.add(0, ad)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onFail(networkId: Int) {
        val tag = activity.TAG
        val message = "prinerel onFail $networkId"
    }

    override fun onClick(placementId: String) {
    }
}
