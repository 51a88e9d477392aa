/*
 * Maps each model type key to the class that ModelListParser instantiates for nodes of that type.
 * The lookup only works one way, because several keys share a class: selfProfile and profile both
 * map to User, so a class cannot be traced back to one type.
 */
package app.api.model

/**
 * Holds a single read-only map, built when the object is first accessed.
 */
object ModelTypeRegistry {
    /**
     * Each class needs a public constructor taking one String, because the parser calls
     * getConstructor(String::class.java), which throws NoSuchMethodException otherwise. A class
     * that is not a JsonModel fails the parser's as? cast and is replaced by EmptyResponse. A type
     * missing from this map also ends as EmptyResponse, so a new ModelType needs an entry here
     * before its nodes are parsed. If a key were listed twice, mapOf would keep the last pair.
     */
    val typeClassMap = mapOf(
        ModelType.count to CountUpdate::class.java,
        ModelType.actionRequired to TokenResponse::class.java,
        ModelType.selfProfile to User::class.java,
        ModelType.profile to User::class.java,
        ModelType.userList to LatestViewerList::class.java,
        ModelType.userListItem to LatestViewer::class.java,
        ModelType.userListPreview to UserList::class.java,
        ModelType.reelsTray to ItemsResponse::class.java,
        ModelType.userReel to UserReel::class.java,
        ModelType.reelMedia to StoryItem::class.java,
        ModelType.fullProfile to UserProfile::class.java,
        ModelType.activeReel to ReelInfo::class.java,
        ModelType.activeReelData to ReelUpdate::class.java,
        ModelType.searchProfile to LatestReelMediaResponse::class.java,
        ModelType.searchUserList to UsersResponse::class.java,
        ModelType.unknownError to PlainJsonResponse::class.java,
        ModelType.notFoundError to BasicJsonModel::class.java,
        ModelType.selfReelMediaList to MediaListResponse::class.java,
        ModelType.selfReelMediaLists to MediaListCollection::class.java,
        ModelType.reelMediaViewerListItem to ViewerEntry2::class.java,
        ModelType.reelMediaViewerList to ReelMediaViewerList::class.java,
        ModelType.reelMediaViewers to ReelMediaViewers::class.java,
        ModelType.reelMediaViewerAnalysisListItem to UserMediaStats::class.java,
        ModelType.reelMediaViewerAnalysisList to TopViewerList::class.java,
        ModelType.reelMediaViewOccurrenceListItem to ViewerEntry::class.java,
        ModelType.reelMediaViewOccurrenceList to ViewerList::class.java,
        ModelType.reelMediaViewerAnalysis to ViewerLists::class.java,
        ModelType.reelMediaView to StoryViewer::class.java,
        ModelType.reelMediaViewList to StoryViewersResponse::class.java,
        ModelType.viewedReelMediaList to MediaListResponse2::class.java,
        ModelType.usersNotFollowingOtherUserList to UsersNotFollowingOtherUserList::class.java,
        ModelType.usersNotFollowedByOtherUserList to UsersNotFollowedByOtherUserList::class.java,
        ModelType.feedPostMediaImageData to ImageData::class.java,
        ModelType.feedPostMediaVideoData to UrlResponse::class.java,
        ModelType.feedPostMedia to ContentResponse::class.java,
        ModelType.feedPost to FeedPost::class.java,
        ModelType.feedPostList to PagedResponse::class.java,
        ModelType.userEngagementMetrics to EngagementMetrics::class.java,
        ModelType.comment to TextItemResponse::class.java,
        ModelType.superFollowEvent to SuperFollowEvent::class.java,
        ModelType.superFollowEventListItem to FollowEventItem::class.java,
        ModelType.superFollowEventList to FollowEventListResponse::class.java,
        ModelType.superFollowState to SuperFollowedUsersResponse::class.java,
        ModelType.usersMostLikedList to LikersResponse::class.java,
        ModelType.userWithExtra to ActivityItem::class.java,
        ModelType.userWithExtraList to ActivityList::class.java,
        ModelType.reelMediaRecentViewAnalysisItem to FollowActivity::class.java,
        ModelType.reelMediaRecentViewAnalysisList to EntryListResponse::class.java,
        ModelType.progressUpdate to ProgressUpdate::class.java
    )
}
