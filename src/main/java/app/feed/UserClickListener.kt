/*
 * Opens a profile screen for the tapped viewer's user: the own-profile activity when its pk
 * matches the current session value, otherwise the general profile activity.
 */
package app.feed

import android.content.Intent
import android.view.View
import app.api.model.LatestViewer
import app.bootstrap.AppSessionState
import com.app.followco.activity.UserProfileActivity
import com.app.followco.activity.UserSelfProfileActivity

class UserClickListener(private val userItem: LatestViewer) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val account = AppSessionState.getInstance().longValue
        // A null session value counts as another user; the two activities receive the pk under
        // different extra keys.
        if (account == null || account != userItem.user!!.pk) {
            val other = Intent(v.context, UserProfileActivity::class.java)
            other.putExtra("user_pk", userItem.user!!.pk)
            v.context.startActivity(other)
        } else {
            val other = Intent(v.context, UserSelfProfileActivity::class.java)
            other.putExtra(
                "self_user_pk",
                userItem.user!!.pk
            )
            v.context.startActivity(other)
        }
    }
}
