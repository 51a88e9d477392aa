/*
 * Runnable whose run only calls refreshViews on the given story tab fragment.
 */
package app.fragments

import com.app.followco.fragment.UserStoryTabFragment as StoryTabFragment

class ViewRefreshRunnable(val fragment: StoryTabFragment) : Runnable {

    override fun run() {
        fragment.refreshViews()
    }

}
