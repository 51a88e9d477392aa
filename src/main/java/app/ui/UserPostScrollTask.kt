/*
 * Refills the profile's post list for the selected tab. Tab 0 uses postList and tab 1 uses
 * likedPostList; any other tab does nothing. When the tab's list has items, the adapter is cleared
 * and refilled with them. In every case the adapter finishes loading and the scroll listener's
 * isLoading flag is reset to false. Nothing runs once the activity is destroyed.
 */
package app.ui

import com.app.followco.activity.UserProfileActivity

class UserPostScrollTask(val owner: UserProfileActivity) : Runnable {
    override fun run() {
        if (!owner.isDestroyed) {
            if (owner.selectedTabPosition == 0) {
                if (owner.postList?.items != null) {
                    val message = "userPostListScrollListener: postList?.items.size: " + owner.postList!!.items!!.size
                    // Clearing first means the adapter ends up holding exactly the items of
                    // postList, rather than those items added after the ones already shown.
                    owner.userProfileAdapter?.clearItems()
                    owner.userProfileAdapter?.addItems(owner.postList?.items, null, null, 0)
                    owner.userProfileAdapter?.finishLoading()
                    owner.userPostListScrollListener?.isLoading = false
                } else {
                    // With no items, only the loading state ends, and whatever the adapter already
                    // shows is kept.
                    owner.userProfileAdapter?.finishLoading()
                    owner.userPostListScrollListener?.isLoading = false
                }
            } else if (owner.selectedTabPosition == 1) {
                // Same steps as tab 0, using likedPostList instead.
                if (owner.likedPostList?.items != null) {
                    val message = "userPostListScrollListener: likedPostList?.items.size: " + owner.likedPostList!!.items!!.size
                    owner.userProfileAdapter?.clearItems()
                    owner.userProfileAdapter?.addItems(owner.likedPostList?.items, null, null, 0)
                    owner.userProfileAdapter?.finishLoading()
                    owner.userPostListScrollListener?.isLoading = false
                } else {
                    owner.userProfileAdapter?.finishLoading()
                    owner.userPostListScrollListener?.isLoading = false
                }
            }
        }
    }
}
