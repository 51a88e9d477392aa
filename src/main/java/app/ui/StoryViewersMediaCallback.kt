/*
 * Stores story viewer results in the viewers activity, then refreshes its UI on the main thread.
 * Each triple with a non-null id and a ReelMediaViewers model for the reelMediaViewers resource
 * fills viewerStates and viewerLists under that id. A PlainJsonResponse for the same resource only
 * sets plainResponseReceived. Nothing is done once the activity is destroyed.
 */
package app.ui

import app.api.model.InstagramResourceIdentifier
import app.api.model.JsonModel
import app.api.model.ReelMediaViewers as MediaViewers
import app.api.model.PlainJsonResponse
import com.app.followco.activity.StoryViewersActivity

class StoryViewersMediaCallback(val activity: StoryViewersActivity) : Function1<List<Triple<InstagramResourceIdentifier?, String?, JsonModel?>>, Unit> {
    override fun invoke(pairs: List<Triple<InstagramResourceIdentifier?, String?, JsonModel?>>) {
        if (activity.isDestroyed) return
        for ((resource, id, model) in pairs) {
            if (model is MediaViewers && id != null && resource == InstagramResourceIdentifier.reelMediaViewers) {
                val mediaViewers = model as MediaViewers
                val state = mediaViewers.state
                // A null state leaves any earlier state for this id in place, while the five
                // filter lists are always replaced.
                if (state != null) activity.viewerStates[id] = state
                activity.viewerLists[id] = mapOf(
                    StoryViewersActivity.ViewerFilter.all to mediaViewers.allViewersList,
                    StoryViewersActivity.ViewerFilter.notFollowingMe to mediaViewers.nonFollowerViewersList,
                    StoryViewersActivity.ViewerFilter.newViewers to mediaViewers.newViewersList,
                    StoryViewersActivity.ViewerFilter.iDontFollow to mediaViewers.nonFollowedViewersList,
                    StoryViewersActivity.ViewerFilter.mutualFollowerNonViewers to mediaViewers.mutualFollowerNonViewersList
                )
            } else if (model is PlainJsonResponse && resource == InstagramResourceIdentifier.reelMediaViewers) {
                activity.plainResponseReceived = true
            }
        }
        // Posted once per batch after the loop, even when no triple matched.
        activity.runOnUiThread(StoryViewersRunnable(this))
    }
}
