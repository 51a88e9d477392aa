package app.api.model

/**
 * The relation of the signed-in user to another user, as the wire's follow_status strings name it.
 */
enum class FollowStatus(val rawValue: String) {
    following("following"),
    notFollowing("not_following"),
    sendFollowingRequest("send_following_request"),
    blockedByYou("blocked_by_you"),
    blockedYou("blocked_you"),
    deactivated("deactivated"),
    selfUser("self_user"),
    /**
     * Chosen only for the wire string "unknown"; unrecognised strings give null instead.
     */
    unknown("unknown");

    companion object {
        /** Unrecognised or missing strings give null. */
        fun fromValue(value: String?): FollowStatus? = values().firstOrNull { it.rawValue == value }

        /**
         * Same as fromValue: a null or unknown string gives null, not unknown.
         */
        fun fromString(value: String?): FollowStatus? = fromValue(value)
    }
}
