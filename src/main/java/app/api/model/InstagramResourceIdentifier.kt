package app.api.model

/**
 * The resources the app asks the JS bundle for; a node id is "<value>[:<param>]" (see
 * ResourceIdentifierGenerator). The raw values are the wire strings.
 */
enum class InstagramResourceIdentifier(val value: String) {
    /**
     * Each string here is both the wire value and, through key, the preference key. Renaming a
     * case changes neither. Changing a string breaks matching with the bundle and leaves values
     * stored under the old key unread. Several strings also appear in ModelType, but the two enums
     * are separate.
     */
    activeReelData("active_reel_data"),
    blockers("blockers"),
    closestFriendsInfo("closest_friends_info"),
    customerFriendsPreview("customer_friends_preview"),
    deletedTaggedPosts("deleted_tagged_posts"),
    fullProfile("full_profile"),
    gainedFollowers("gained_followers"),
    leastLikedPosts("least_liked_posts"),
    likeAndCommentDeleters("like_and_comment_deleters"),
    likersLeast("likers_least"),
    likersMost("likers_most"),
    lostFollowers("lost_followers"),
    mostLikedPosts("most_liked_posts"),
    nonFollowedLikes("non_followed_likes"),
    nonFollowerLikes("non_follower_likes"),
    profileSearch("profile_search"),
    profileViewers("profile_viewers"),
    recentReelMediaViewList("recent_reel_media_view_list"),
    recentViewAnalysis("recent_view_analysis"),
    reelMediaViewerAnalysis("reel_media_viewer_analysis"),
    reelMediaViewers("reel_media_viewers"),
    reelsTray("reels_tray"),
    selfEngagementMetrics("self_engagement_metrics"),
    selfPostFeed("self_post_feed"),
    selfProfile("self_profile"),
    selfReelMediaLists("self_reel_media_lists"),
    selfReelMediaViewedByUser("self_reel_media_viewed_by_user"),
    selfViewerExistingReelMediaList("self_viewer_existing_reel_media_list"),
    superFollowEventList("super_follow_event_list"),
    superFollowPreviewEventList("super_follow_preview_event_list"),
    superFollowState("super_follow_state"),
    userEngagementMetrics("user_engagement_metrics"),
    userLikeFeed("user_like_feed"),
    userPostFeed("user_post_feed"),
    userReelFromProfile("user_reel_from_profile"),
    usersMostLiked("users_most_liked"),
    usersNotFollowedByOtherUserBack("users_not_followed_by_other_user_back"),
    usersNotFollowedBySelfBack("users_not_followed_by_self_back"),
    usersNotFollowingOtherUserBack("users_not_following_other_user_back"),
    usersNotFollowingSelfBack("users_not_following_self_back");

    /** Preference key of values kept per resource. */
    val key: String
        get() = value

    /**
     * The lookup is an exact, case-sensitive match over all cases, so "Blockers" gives null.
     */
    companion object {
        /** Unknown identifier strings give null. */
        fun fromRawValue(rawValue: String): InstagramResourceIdentifier? = values().firstOrNull { it.value == rawValue }
    }
}
