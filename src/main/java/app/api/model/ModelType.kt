package app.api.model

/**
 * The "type" of a node that the JS bundle answers; ModelTypeRegistry maps each to its model class.
 * The raw values are the wire strings.
 */
enum class ModelType(val rawValue: String) {
    /**
     * Each string must equal the type the bundle sends, character for character. A new wire type
     * needs a case here and a model class in ModelTypeRegistry. Strings such as reels_tray and
     * full_profile also appear in InstagramResourceIdentifier, but the two enums are separate.
     */
    count("count"),
    actionRequired("action_required"),
    selfProfile("self_profile"),
    profile("profile"),
    userList("user_list"),
    userListItem("user_list_item"),
    userListPreview("user_list_preview"),
    reelsTray("reels_tray"),
    userReel("user_reel"),
    reelMedia("reel_media"),
    fullProfile("full_profile"),
    activeReel("active_reel"),
    activeReelData("active_reel_data"),
    searchProfile("search_profile"),
    searchUserList("search_user_list"),
    unknownError("unknown_error"),
    notFoundError("not_found_error"),
    selfReelMediaList("self_reel_media_list"),
    selfReelMediaLists("self_reel_media_lists"),
    reelMediaViewerListItem("reel_media_viewer_list_item"),
    reelMediaViewerList("reel_media_viewer_list"),
    reelMediaViewers("reel_media_viewers"),
    reelMediaViewerAnalysisListItem("reel_media_viewer_analysis_list_item"),
    reelMediaViewerAnalysisList("reel_media_viewer_analysis_list"),
    reelMediaViewOccurrenceListItem("reel_media_view_occurrence_list_item"),
    reelMediaViewOccurrenceList("reel_media_view_occurrence_list"),
    reelMediaViewerAnalysis("reel_media_viewer_analysis"),
    reelMediaView("reel_media_view"),
    reelMediaViewList("reel_media_view_list"),
    viewedReelMediaList("viewed_reel_media_list"),
    usersNotFollowingOtherUserList("users_not_following_other_user_list"),
    usersNotFollowedByOtherUserList("users_not_followed_by_other_user_list"),
    feedPostMediaImageData("feed_post_media_image_data"),
    feedPostMediaVideoData("feed_post_media_video_data"),
    feedPostMedia("feed_post_media"),
    feedPost("feed_post"),
    feedPostList("feed_post_list"),
    userEngagementMetrics("user_engagement_metrics"),
    comment("comment"),
    superFollowEvent("super_follow_event"),
    superFollowEventListItem("super_follow_event_list_item"),
    superFollowEventList("super_follow_event_list"),
    superFollowState("super_follow_state"),
    usersMostLikedList("users_most_liked_list"),
    userWithExtra("user_with_extra"),
    userWithExtraList("user_with_extra_list"),
    reelMediaRecentViewAnalysisItem("reel_media_recent_view_analysis_item"),
    reelMediaRecentViewAnalysisList("reel_media_recent_view_analysis_list"),
    progressUpdate("progress_update");

    /**
     * A linear exact match. A type the bundle sends before this enum lists it gives null rather
     * than an exception, so callers must handle null.
     */
    companion object {
        /** Unknown type strings give null. */
        fun fromRawValue(rawValue: String): ModelType? = values().firstOrNull { it.rawValue == rawValue }
    }
}
