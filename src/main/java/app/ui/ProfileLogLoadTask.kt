/*
 * Fills the user log detail screen after its data has loaded. An error flag shows a generic toast;
 * otherwise showUIEnum picks one of three lists held on the activity. A null, invalid or empty
 * list shows the empty view. Otherwise a UserProfileLogDetailAdapter is built from the list,
 * stored in activity.adapter and attached to the recycler view, and the search bar and list are
 * revealed with searchTextWatcher on the search field. The task only reads these lists, so the
 * activity must fill them before posting it.
 */
package app.ui

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.model.User
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.UserProfileLogDetailActivity
import com.app.followco.adapter.UserProfileLogDetailAdapter

class ProfileLogLoadTask(
    private val activity: UserProfileLogDetailActivity,
    private val errorFlag: Boolean
) : Runnable {
    override fun run() {
        if (errorFlag) {
            Utilities.showToast(activity, R.string.error_generic, Toast.LENGTH_SHORT)
        } else if (activity.showUIEnum == UserProfileLogDetailActivity.notFollowedByUiType) {
            when {
                // The || checks run left to right, so isValid and users are read only once the
                // list is non-null; users itself must be non-null or the !! throws.
                activity.usersNotFollowedByOtherUserList == null || !activity.usersNotFollowedByOtherUserList!!.isValid || activity.usersNotFollowedByOtherUserList!!.users!!.isEmpty() -> {
                    activity.findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
                    activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                }
                else -> {
                    // Null is passed for the counts because these lists hold only users, unlike
                    // the most-liked branch.
                    activity.adapter =
                        UserProfileLogDetailAdapter(activity.usersNotFollowedByOtherUserList!!.users!!, null)!!
                    activity.findViewById<RecyclerView>(R.id.recycler_view_users)
                        .setAdapter(activity.adapter)
                    activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                    activity.findViewById<ConstraintLayout>(R.id.search_constraintlayout).setVisibility(
                        View.VISIBLE)
                    activity.findViewById<RecyclerView>(R.id.recycler_view_users).setVisibility(
                        View.VISIBLE)
                    // addTextChangedListener adds a listener rather than replacing one, so running
                    // this task again on the same activity registers searchTextWatcher a second
                    // time.
                    activity.findViewById<EditText>(R.id.edit_text_search_user).addTextChangedListener(
                        activity.searchTextWatcher)
                }
            }
        } else if (activity.showUIEnum == UserProfileLogDetailActivity.notFollowingUiType) {
            when {
                // Same null, invalid or empty test as the not-followed-by branch, here applied to
                // usersNotFollowingOtherUserList.
                activity.usersNotFollowingOtherUserList == null || !activity.usersNotFollowingOtherUserList!!.isValid
                        || activity.usersNotFollowingOtherUserList!!.users!!.isEmpty() -> {
                    activity.findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
                    activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                }
                else -> {
                    activity.adapter =
                        UserProfileLogDetailAdapter(
                            activity.usersNotFollowingOtherUserList!!.users!!,
                            null
                        )!!
                    activity.findViewById<RecyclerView>(R.id.recycler_view_users)
                        .setAdapter(activity.adapter)
                    activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                    activity.findViewById<ConstraintLayout>(R.id.search_constraintlayout).setVisibility(
                        View.VISIBLE)
                    activity.findViewById<RecyclerView>(R.id.recycler_view_users).setVisibility(
                        View.VISIBLE)
                    activity.findViewById<EditText>(R.id.edit_text_search_user).addTextChangedListener(
                        activity.searchTextWatcher)
                }
            }
        } else if (activity.showUIEnum == UserProfileLogDetailActivity.mostLikedUiType) {
            when {
                // This list keeps its entries in likers rather than users, and each entry pairs a
                // user with a count.
                activity.topLikersOfUserList == null || !activity.topLikersOfUserList!!.isValid || activity.topLikersOfUserList!!.likers!!.isEmpty() -> {
                    activity.findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
                    activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                }
                else -> {
                    // Splits the likers into two parallel lists with matching indices, so users[i]
                    // and count[i] come from the same entry. For likers [(A, 5), (B, 2)] the
                    // adapter gets users [A, B] and counts [5, 2].
                    val users: MutableList<User> = ArrayList<User>()
                    val count: MutableList<Int?> = ArrayList<Int?>()
                    for (likers in activity.topLikersOfUserList!!.likers!!) {
                        users.add(likers.user)
                        count.add(likers.count)
                    }
                    activity.adapter =
                        UserProfileLogDetailAdapter(users, count)!!
                    activity.findViewById<RecyclerView>(R.id.recycler_view_users)
                        .setAdapter(activity.adapter)
                    activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                    activity.findViewById<ConstraintLayout>(R.id.search_constraintlayout).setVisibility(
                        View.VISIBLE)
                    activity.findViewById<RecyclerView>(R.id.recycler_view_users).setVisibility(
                        View.VISIBLE)
                    activity.findViewById<EditText>(R.id.edit_text_search_user).addTextChangedListener(
                        activity.searchTextWatcher)
                }
            }
        }
    }
}
