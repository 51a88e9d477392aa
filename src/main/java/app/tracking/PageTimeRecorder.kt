package app.tracking

import app.analytics.EventMarker

/**
 * Records the time spent on an ad's pages for the event controller.
 */
class PageTimeRecorder(private val eventController: EventMarker)
