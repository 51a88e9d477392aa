/*
 * Builds the super follow user picker once loading has finished, running as a Runnable against the
 * activity. Existing super follows and then candidates are appended to activity.users and handed
 * to a SuperFollowSelectUserAdapter with the loaded quotas. The adapter's count listener then
 * keeps the title, activity.usersId and the adapter's counts in step as entries are toggled. A
 * load error shows a toast and closes the screen.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.SuperFollowSelectUserActivity
import com.app.followco.adapter.SuperFollowSelectUserAdapter
import com.app.followco.util.PredictiveAnimationsDisabledLinearLayoutManager

class SuperFollowUsersLoader(private val activity: SuperFollowSelectUserActivity) : Runnable {

    override fun run() {
        if (activity.isDestroyed) return

        if (activity.errorOccurred) {
            Utilities.showToast(activity, R.string.error_loading, Toast.LENGTH_SHORT)
            activity.finish()
        } else {

            val superFollowState = activity.superFollowState

            // The title shows used out of total and is set only when some quota is used. For
            // example, total 10 with remaining 7 shows 3 of 10, while remaining 10 leaves the
            // layout's title as it is.
            if ((superFollowState != null) && (superFollowState.numTotalAllowed != null) && (superFollowState.numRemaining != null)
                    && (superFollowState.numRemaining != superFollowState.numTotalAllowed)) {
                activity.findViewById<TextView>(R.id.text_view_sf_title).text = String.format(activity.getString(R.string.super_follow_count_title),
                        (superFollowState.numTotalAllowed?.minus(superFollowState.numRemaining!!)), superFollowState.numTotalAllowed)

            }
            // Merge users.
            if ((superFollowState != null) && superFollowState.superFollowedUserList.items.isNotEmpty()) {
                // Existing super follows come first, flagged true, and their pks seed usersId.
                // Each entry's user must be non-null, or the !! throws.
                superFollowState.superFollowedUserList.items.forEach {
                    activity.users.add(SuperFollowUsers(true, it.user))
                    activity.usersId.add(it.user!!.pk)
                }
            }
            // Candidates follow, flagged false, and enter usersId only once selected.
            if ((superFollowState != null) && !superFollowState.candidateUsers.isNullOrEmpty()) {
                superFollowState.candidateUsers?.forEach { user ->
                    activity.users.add(SuperFollowUsers(false, user))
                }
            }

            activity.findViewById<RecyclerView>(R.id.recycler_view_super_follow_users).layoutManager =
                    PredictiveAnimationsDisabledLinearLayoutManager(activity, RecyclerView.VERTICAL, false)

            activity.superFollowAdapter = SuperFollowSelectUserAdapter(
                    data = activity.users,
                    remaining = superFollowState?.numRemaining,
                    total = superFollowState?.numTotalAllowed
            )

            activity.superFollowAdapter?.setSelectedCountListener(object : SuperFollowSelectUserAdapter.SelectedUserCountListener {
                override fun onCountChanged(remainingCount: Int?, totalCount: Int?, userId: Long?, isSelected: Boolean) {

                    if (activity.isDestroyed) return
                    // Update title remaining value.
                    SuperFollowSelectUserActivity.getLogTag()
                    val logMessage = "remainingCount: $remainingCount, totalCount: $totalCount"
                    // Same used-of-total title, but here it is set even when nothing is used. For
                    // example, remaining 10 of 10 shows 0 of 10.
                    if ((remainingCount != null) && (totalCount != null)) {
                        activity.findViewById<TextView>(R.id.text_view_sf_title).text = String.format(activity.getString(R.string.super_follow_count_title),
                                (totalCount - remainingCount), totalCount)
                    }
                    // Add or remove the selected user id.
                    if (isSelected) {
                        if (userId != null) {
                            activity.usersId.add(userId)
                        }
                    } else {
                        // On deselection the id is removed only if present, so an unrecorded id
                        // leaves usersId unchanged.
                        if (userId != null && activity.usersId.contains(userId)) {
                            activity.usersId.remove(userId)
                        }
                    }
                    //Update Adapter
                    activity.superFollowAdapter?.updateRemainingAndTotalCounts(remainingCount, totalCount)
                    // A full rebind lets every row reflect the new counts, not just the toggled
                    // one.
                    activity.superFollowAdapter?.notifyDataSetChanged()

                }

            })

            activity.findViewById<RecyclerView>(R.id.recycler_view_super_follow_users).adapter = activity.superFollowAdapter

            // Done, search and list become visible together only on success.
            activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            activity.findViewById<TextView>(R.id.text_view_done).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.linear_layout_search_users).visibility = View.VISIBLE
            activity.findViewById<RecyclerView>(R.id.recycler_view_super_follow_users).visibility = View.VISIBLE
        }
    }
}
