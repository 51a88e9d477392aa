package app.ui

import com.app.followco.activity.SearchUserActivity

// Body of the coroutine started from SearchUserActivity.search.
suspend fun searchUserCoroutine(activity: SearchUserActivity) {
    // Only forwards to the activity; the search results are shown by the activity itself, not
    // built here.
    activity.showSearchResults()
}
