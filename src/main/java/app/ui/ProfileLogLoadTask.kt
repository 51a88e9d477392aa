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
import kotlin.jvm.internal.Ref

/**
 * Runnable that shows the loaded list for the activity's kind: an empty view when the data is
 * missing, invalid or empty, otherwise the list with search enabled.
 */
class ProfileLogLoadTask(
    private val owner: ProfileHolder,
    private val errorFlag: Ref.BooleanRef
) : Runnable {
    override fun run() {
        // A set error flag wins over any data and only shows a toast; the progress bar is left as
        // it is.
        if (errorFlag.element) {
            Utilities.showToast(owner.activity, 2131755167, Toast.LENGTH_SHORT)
        } else if (owner.kind == UserProfileLogDetailActivity.USERS_YOU_FOLLOW) {
            when {
                // Short-circuit order matters: the null and validity checks must run before
                // users!! is read, but users itself must be non-null or this throws.
                owner.activity.usersMostLikedList == null || !owner.activity.usersMostLikedList!!.isValid || owner.activity.usersMostLikedList!!.users!!.isEmpty() -> {
                    owner.activity.findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
                    owner.activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                }
                else -> {
                    owner.activity.adapter =
                        UserProfileLogDetailAdapter(owner.activity.usersMostLikedList!!.users!!, null)!!
                    owner.activity.findViewById<RecyclerView>(R.id.recycler_view_users)
                        .setAdapter(owner.activity.adapter)
                    owner.activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                    owner.activity.findViewById<ConstraintLayout>(R.id.search_constraintlayout).setVisibility(
                        View.VISIBLE)
                    owner.activity.findViewById<RecyclerView>(R.id.recycler_view_users).setVisibility(
                        View.VISIBLE)
                    // The text watcher is added each time this branch runs, so running it twice on
                    // one activity attaches it twice.
                    owner.activity.findViewById<EditText>(R.id.edit_text_search_user).addTextChangedListener(
                        owner.activity.searchTextWatcher)
                }
            }
        } else if (owner.kind == UserProfileLogDetailActivity.USERS_WHO_DONT_FOLLOW_YOU) {
            when {
                // Same empty-or-invalid check as above, for users who do not follow back.
                owner.activity.usersNotFollowingList == null || !owner.activity.usersNotFollowingList!!.isValid
                        || owner.activity.usersNotFollowingList!!.users!!.isEmpty() -> {
                    owner.activity.findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
                    owner.activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                }
                else -> {
                    owner.activity.adapter =
                        UserProfileLogDetailAdapter(
                            owner.activity.usersNotFollowingList!!.users!!,
                            null
                        )!!
                    owner.activity.findViewById<RecyclerView>(R.id.recycler_view_users)
                        .setAdapter(owner.activity.adapter)
                    owner.activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                    owner.activity.findViewById<ConstraintLayout>(R.id.search_constraintlayout).setVisibility(
                        View.VISIBLE)
                    owner.activity.findViewById<RecyclerView>(R.id.recycler_view_users).setVisibility(
                        View.VISIBLE)
                    owner.activity.findViewById<EditText>(R.id.edit_text_search_user).addTextChangedListener(
                        owner.activity.searchTextWatcher)
                }
            }
        } else if (owner.kind == UserProfileLogDetailActivity.USERS_MOST_LIKE) {
            when {
                // Likers use the likers field, not users, so the check differs from the other two
                // kinds.
                owner.activity.likersList == null || !owner.activity.likersList!!.isValid || owner.activity.likersList!!.likers!!.isEmpty() -> {
                    owner.activity.findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
                    owner.activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                }
                else -> {
                    // Users and counts are built in parallel, so index i of count belongs to index
                    // i of users; both lists must keep the same length and order.
                    val users: MutableList<User> = ArrayList<User>()
                    val count: MutableList<Int> = ArrayList<Int>()
                    for (likers in owner.activity.likersList!!.likers!!) {
                        users.add(likers.user)
                        count.add(likers.count)
                    }
                    owner.activity.adapter =
                        UserProfileLogDetailAdapter(users, count)!!
                    owner.activity.findViewById<RecyclerView>(R.id.recycler_view_users)
                        .setAdapter(owner.activity.adapter)
                    owner.activity.findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
                    owner.activity.findViewById<ConstraintLayout>(R.id.search_constraintlayout).setVisibility(
                        View.VISIBLE)
                    owner.activity.findViewById<RecyclerView>(R.id.recycler_view_users).setVisibility(
                        View.VISIBLE)
                    owner.activity.findViewById<EditText>(R.id.edit_text_search_user).addTextChangedListener(
                        owner.activity.searchTextWatcher)
                }
            }
        }
    }
}
