/*
 * Opens a profile screen for a tapped user from a LatestReelMediaResponse, choosing the
 * self-profile screen when that user is the signed-in one.
 */
package com.app.followco.adapter

import android.content.Intent
import android.view.View
import app.bootstrap.AppSessionState
import com.app.followco.activity.UserProfileActivity
import com.app.followco.activity.UserSelfProfileActivity
import app.api.model.LatestReelMediaResponse

class UserSearchClickListener(private val user: LatestReelMediaResponse) : View.OnClickListener {

    override fun onClick(view: View) {
        val value = AppSessionState.pk
        // A null session pk counts as no match, so the other-user profile opens with "user_pk";
        // otherwise the self profile gets "self_user_pk".
        if (value == null || value.toLong() != user.pk) {
            view.context.startActivity(Intent(view.context, UserProfileActivity::class.java).putExtra("user_pk", user.pk))
        } else {
            view.context.startActivity(
                Intent(view.context, UserSelfProfileActivity::class.java)
                    .putExtra("self_user_pk", user.pk)
            )
        }
    }
}
