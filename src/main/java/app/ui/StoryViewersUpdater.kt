/*
 * Fills the story viewers analysis screen once loading has finished, running as a Runnable against
 * the activity. The activity's analyticUIType picks one viewer list out of
 * reelMediaViewerAnalysis. That list is wrapped in a StoryViewersAnalysisAdapter, stored on the
 * activity and attached to the recycler view. Each branch ends by hiding the progress bar and
 * showing either the list or the empty view, so the activity's fields must be set before this
 * runs. A failed load shows an error toast and closes the screen instead.
 */
package app.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.followco.adapter.StoryViewersAnalysisAdapter as StoryViewersAdapter
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.StoryViewersAnalysisActivity

/**
 * When failed is true, only the error path runs and no list or adapter is touched.
 */
class StoryViewersUpdater(
        private val activity: StoryViewersAnalysisActivity,
        private val failed: Boolean
) : Runnable {

    override fun run() {
        // Does nothing once the activity is destroyed, so no view lookup or toast reaches a dead
        // screen.
        if (activity.isDestroyed) return

        if (failed) {
            Utilities.showToast(activity, R.string.error_generic, Toast.LENGTH_SHORT)
            activity.finish()
        } else {
            // The layout manager is set before the type is checked, so it is in place even when a
            // branch ends on the empty view.
            activity.findViewById<RecyclerView>(R.id.recycler_view_story_viewers).layoutManager =
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

            val analyticUIType = activity.analyticUIType

            // If analyticUIType matches none of the four types, no branch runs and the progress
            // bar stays visible.
            if ((analyticUIType != null) and (analyticUIType == StoryViewersAnalysisActivity.nonFollowerAnalysisType())) {

                val reelMediaViewerAnalysis = activity.reelMediaViewerAnalysis

                // A null analysis and an empty list both lead to the empty view rather than an
                // empty list.
                if ((reelMediaViewerAnalysis != null) && (reelMediaViewerAnalysis.nonFollowerViewerList.items.size > 0)) {

                    val viewers = reelMediaViewerAnalysis.nonFollowerViewerList.items

                    // The non-follower list goes in the adapter's second argument with the first
                    // null, as in the non-followed branch. The most and least branches use the
                    // first argument.
                    activity.storyViewersAnalysisAdapter = StoryViewersAdapter(null, viewers)
                    activity.findViewById<RecyclerView>(R.id.recycler_view_story_viewers).adapter = activity.storyViewersAnalysisAdapter

                    // The progress bar is hidden only after the adapter is attached, so the list
                    // appears already filled.
                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<RecyclerView>(R.id.recycler_view_story_viewers).visibility = View.VISIBLE
                } else {

                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                }

            } else if ((analyticUIType != null) and (analyticUIType == StoryViewersAnalysisActivity.mostViewersAnalysisType())) {

                val reelMediaViewerAnalysis = activity.reelMediaViewerAnalysis

                if ((reelMediaViewerAnalysis != null) && (reelMediaViewerAnalysis.mostViewerList.items.size > 0)) {

                    val viewers = reelMediaViewerAnalysis.mostViewerList.items

                    activity.storyViewersAnalysisAdapter = StoryViewersAdapter(viewers, null)
                    activity.findViewById<RecyclerView>(R.id.recycler_view_story_viewers).adapter = activity.storyViewersAnalysisAdapter

                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<RecyclerView>(R.id.recycler_view_story_viewers).visibility = View.VISIBLE

                } else {

                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                }

            } else if ((analyticUIType != null) and (analyticUIType == StoryViewersAnalysisActivity.leastViewersAnalysisType())) {

                val reelMediaViewerAnalysis = activity.reelMediaViewerAnalysis

                // Same pattern as the most-viewers branch, using leastViewerList.
                if ((reelMediaViewerAnalysis != null) && (reelMediaViewerAnalysis.leastViewerList.items.size > 0)) {
                    val viewers = reelMediaViewerAnalysis.leastViewerList.items

                    activity.storyViewersAnalysisAdapter = StoryViewersAdapter(viewers, null)
                    activity.findViewById<RecyclerView>(R.id.recycler_view_story_viewers).adapter = activity.storyViewersAnalysisAdapter

                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<RecyclerView>(R.id.recycler_view_story_viewers).visibility = View.VISIBLE

                } else {

                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                }
            } else if ((analyticUIType != null) and (analyticUIType == StoryViewersAnalysisActivity.nonFollowedAnalysisType())) {

                val reelMediaViewerAnalysis = activity.reelMediaViewerAnalysis

                // Same pattern as the non-follower branch, using nonFollowedViewerList.
                if ((reelMediaViewerAnalysis != null) && (reelMediaViewerAnalysis.nonFollowedViewerList.items.size > 0)) {
                    val viewers = reelMediaViewerAnalysis.nonFollowedViewerList.items

                    activity.storyViewersAnalysisAdapter = StoryViewersAdapter(null, viewers)
                    activity.findViewById<RecyclerView>(R.id.recycler_view_story_viewers).adapter = activity.storyViewersAnalysisAdapter

                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<RecyclerView>(R.id.recycler_view_story_viewers).visibility = View.VISIBLE

                } else {

                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                }
            }
        }
    }
}
