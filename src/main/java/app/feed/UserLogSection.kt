/*
 * Builds one user-log section from a single API response, with one secondary constructor per
 * response type. Each constructor fills only its own pair of fields, or items for media, and
 * leaves every other field null. The list constructors read a millisecond timestamp stored under
 * identifier.key in AppPreferences, convert it to seconds and compare each item's addedAt against
 * it. Callers read the fields after construction, and since they are public vars they can also be
 * replaced later.
 */
package app.feed

import app.api.model.ActivityItem
import app.api.model.ActivityList
import app.api.model.EntryListResponse
import app.api.model.FollowActivity
import app.api.model.InstagramResourceIdentifier
import app.api.model.LatestViewer
import app.api.model.LatestViewerList
import app.api.model.MediaListResponse
import app.api.model.StoryItem
import app.api.model.StoryViewer
import app.api.model.StoryViewersResponse
import app.api.model.ViewerEntry
import app.api.model.ViewerList
import app.bootstrap.AppPreferences

/**
 * A section of the user log.
 * The list constructors split their items by the timestamp stored for [identifier]: items added at
 * or before it go to the `recent` list, the rest to the `older` one.
 */
data class UserLogSection(
    val identifier: InstagramResourceIdentifier,
    val icon: Int,
    val name: String
) {
    /**
     * Set by the LatestViewerList constructor. The recent list is null when the response is null
     * or the stored timestamp is zero or less, and empty when the response has no items. The older
     * list is null whenever the response is null or empty.
     */
    var recentMessages: List<LatestViewer>? = null
    var olderMessages: List<LatestViewer>? = null

    /**
     * Set by the StoryViewersResponse constructor, with the same null and empty rules as the
     * message pair.
     */
    var recentNotes: List<StoryViewer>? = null
    var olderNotes: List<StoryViewer>? = null

    /**
     * Set by the EntryListResponse constructor, with the same null and empty rules.
     */
    var recentTimedItems: List<FollowActivity>? = null
    var olderTimedItems: List<FollowActivity>? = null

    /**
     * Set by the ActivityList constructor, with the same null and empty rules.
     */
    var recentTags: List<ActivityItem>? = null
    var olderTags: List<ActivityItem>? = null

    /**
     * Set by the ViewerList constructor, with the same null and empty rules.
     */
    var recentEvents: List<ViewerEntry>? = null
    var olderEvents: List<ViewerEntry>? = null

    /**
     * Set only by the MediaListResponse constructor and never split by time.
     */
    var items: List<StoryItem>? = null

    constructor(
        identifier: InstagramResourceIdentifier,
        icon: Int,
        name: String,
        latestViewerList: LatestViewerList?
    ) : this(identifier = identifier, icon = icon, name = name) {
        if (latestViewerList != null) {
            if (latestViewerList.items.isNotEmpty()) {
                // The timestamp is read only when there are items to split, so an empty or null
                // response never touches AppPreferences.
                val sinceMs = AppPreferences.getInstance().getGenericLongValue(identifier.key)
                // A stored value of zero or less skips the split and puts every item in the older
                // list.
                if (sinceMs > 0) {
                    // Integer division drops the milliseconds, for example 5500 ms becomes 5 s. An
                    // item with addedAt 5 then goes to recent, because equal counts as recent,
                    // while addedAt 6 goes to older.
                    val sinceSec = sinceMs / 1000
                    val recent = mutableListOf<LatestViewer>()
                    val older = mutableListOf<LatestViewer>()
                    for (item in latestViewerList.items) {
                        val addedAt = item.addedAt
                        // An item with a null addedAt cannot be compared, so it goes to the older
                        // list.
                        if (addedAt != null && addedAt <= sinceSec) recent.add(item) else older.add(item)
                    }
                    // toList gives the section its own read-only lists instead of the mutable
                    // builders.
                    recentMessages = recent.toList()
                    olderMessages = older.toList()
                } else {
                    recentMessages = null
                    // The response's own list is stored here without calling toList, unlike the
                    // other list constructors.
                    olderMessages = latestViewerList.items
                }
            } else {
                // With no items, recent gets the empty list and older stays null.
                recentMessages = latestViewerList.items
            }
        } else {
            recentMessages = null
        }
    }

    /**
     * Same split as the message constructor, but here addedAt is compared with no null check.
     */
    constructor(
        identifier: InstagramResourceIdentifier,
        icon: Int,
        name: String,
        storyViewersResponse: StoryViewersResponse?
    ) : this(identifier = identifier, icon = icon, name = name) {
        if (storyViewersResponse != null) {
            if (storyViewersResponse.items.isNotEmpty()) {
                val sinceMs = AppPreferences.getInstance().getGenericLongValue(identifier.key)
                if (sinceMs > 0) {
                    val sinceSec = sinceMs / 1000
                    val recent = mutableListOf<StoryViewer>()
                    val older = mutableListOf<StoryViewer>()
                    for (item in storyViewersResponse.items) {
                        if (item.addedAt <= sinceSec) recent.add(item) else older.add(item)
                    }
                    recentNotes = recent.toList()
                    olderNotes = older.toList()
                } else {
                    recentNotes = null
                    // toList stores a separate list rather than the response's own.
                    olderNotes = storyViewersResponse.items.toList()
                }
            } else {
                recentNotes = storyViewersResponse.items.toList()
            }
        } else {
            recentNotes = null
        }
    }

    /**
     * Splits follow activity into the timed-item pair using the same timestamp rules.
     */
    constructor(
        identifier: InstagramResourceIdentifier,
        icon: Int,
        name: String,
        entryListResponse: EntryListResponse?
    ) : this(identifier = identifier, icon = icon, name = name) {
        if (entryListResponse != null) {
            if (entryListResponse.items.isNotEmpty()) {
                val sinceMs = AppPreferences.getInstance().getGenericLongValue(identifier.key)
                if (sinceMs > 0) {
                    val sinceSec = sinceMs / 1000
                    val recent = mutableListOf<FollowActivity>()
                    val older = mutableListOf<FollowActivity>()
                    for (item in entryListResponse.items) {
                        if (item.addedAt <= sinceSec) recent.add(item) else older.add(item)
                    }
                    recentTimedItems = recent.toList()
                    olderTimedItems = older.toList()
                } else {
                    recentTimedItems = null
                    olderTimedItems = entryListResponse.items.toList()
                }
            } else {
                recentTimedItems = entryListResponse.items.toList()
            }
        } else {
            recentTimedItems = null
        }
    }

    /**
     * Splits activity items into the tag pair using the same timestamp rules.
     */
    constructor(
        identifier: InstagramResourceIdentifier,
        icon: Int,
        name: String,
        activityList: ActivityList?
    ) : this(identifier = identifier, icon = icon, name = name) {
        if (activityList != null) {
            if (activityList.items.isNotEmpty()) {
                val sinceMs = AppPreferences.getInstance().getGenericLongValue(identifier.key)
                if (sinceMs > 0) {
                    val sinceSec = sinceMs / 1000
                    val recent = mutableListOf<ActivityItem>()
                    val older = mutableListOf<ActivityItem>()
                    for (item in activityList.items) {
                        if (item.addedAt <= sinceSec) recent.add(item) else older.add(item)
                    }
                    recentTags = recent.toList()
                    olderTags = older.toList()
                } else {
                    recentTags = null
                    olderTags = activityList.items.toList()
                }
            } else {
                recentTags = activityList.items.toList()
            }
        } else {
            recentTags = null
        }
    }

    /**
     * No timestamp is read, and media items are kept in one list.
     */
    constructor(
        identifier: InstagramResourceIdentifier,
        icon: Int,
        name: String,
        mediaListResponse: MediaListResponse?
    ) : this(identifier = identifier, icon = icon, name = name) {
        if (mediaListResponse != null) {
            if (mediaListResponse.mediaList.isNotEmpty()) {
                items = mediaListResponse.mediaList
            } else {
                // An empty mediaList leaves items null, just as a null response does, so the two
                // cases look the same to callers.
                items = null
            }
        }
    }

    /**
     * Like the message constructor, this one checks addedAt for null, so entries without a
     * timestamp go to olderEvents.
     */
    constructor(
        identifier: InstagramResourceIdentifier,
        icon: Int,
        name: String,
        viewerList: ViewerList?
    ) : this(identifier = identifier, icon = icon, name = name) {
        if (viewerList != null) {
            if (viewerList.items.isNotEmpty()) {
                val sinceMs = AppPreferences.getInstance().getGenericLongValue(identifier.key)
                if (sinceMs > 0) {
                    val sinceSec = sinceMs / 1000
                    val recent = mutableListOf<ViewerEntry>()
                    val older = mutableListOf<ViewerEntry>()
                    for (item in viewerList.items) {
                        val addedAt = item.addedAt
                        if (addedAt != null && addedAt <= sinceSec) recent.add(item) else older.add(item)
                    }
                    recentEvents = recent.toList()
                    olderEvents = older.toList()
                } else {
                    recentEvents = null
                    olderEvents = viewerList.items.toList()
                }
            } else {
                // With no items, recentEvents gets an empty list and olderEvents stays null.
                recentEvents = viewerList.items.toList()
            }
        } else {
            recentEvents = null
        }
    }
}
