/*
 * Redraws the story viewers screen once the callback posts it to the UI thread.
 */
package app.ui

import com.app.followco.activity.StoryViewersActivity

class StoryViewersRunnable(private val holder: StoryViewersMediaCallback) : Runnable {
    override fun run() {
        holder.activity.updateViewersUi()
    }
}
