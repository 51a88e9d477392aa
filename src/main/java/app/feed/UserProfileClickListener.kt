/*
 * Chooses which profile screen a click opens by comparing the clicked user's pk with the session's
 * pk.
 */
package app.feed

import android.content.Intent
import android.view.View
import com.app.followco.activity.UserProfileActivity
import com.app.followco.activity.UserSelfProfileActivity
import app.bootstrap.AppSessionState
import app.api.model.User

// Opens the clicked user's profile, or the own profile when it is the signed-in user
class UserProfileClickListener(private val user: User) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null session pk counts as a different user, so the other-user screen opens; the two
        // screens read the pk under different extra keys.
        if (AppSessionState.instance.pk == null || AppSessionState.instance.pk != user.pk) {
            val newActivityIntent = Intent(v.context, UserProfileActivity::class.java)
            newActivityIntent.putExtra("user_pk", user.pk)
            v.context.startActivity(newActivityIntent)
        } else {
            val newActivityIntent = Intent(v.context, UserSelfProfileActivity::class.java)
            newActivityIntent.putExtra("self_user_pk", user.pk)
            v.context.startActivity(newActivityIntent)
        }
    }
}
