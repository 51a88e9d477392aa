package app.ui

import app.api.model.User

/**
 * A user profile and whether it is super followed.
 * Used by [com.app.followco.activity.SuperFollowSelectUserActivity].
 */
data class SuperFollowUsers(
        var isSuperFollowed: Boolean,
        var userProfile: User?
)
