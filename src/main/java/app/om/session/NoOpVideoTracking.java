package app.om.session;

import app.tracking.ViewabilityTracker;

/**
 * A video tracker that ignores every event.
 */
public final class NoOpVideoTracking implements ViewabilityTracker {
}
