package app.om.session;

import android.view.View;

import app.tracking.ViewabilityTracker;

import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose;

/**
 * Wraps one OM ad session; the raw session may be null until it is started or set.
 */
public interface OpenMeasurementAdSession {
    void addFriendlyObstruction(View view, FriendlyObstructionPurpose friendlyObstructionPurpose, String detailedReason);

    void endSession();

    q.c.a.a.a.d.b getAdSession();

    /**
     * Implementations may return a tracker that ignores every event.
     */
    ViewabilityTracker getVideoTracker(float duration, float videoPlayerVolume);

    void removeAllFriendlyObstruction();

    void setAdSession(q.c.a.a.a.d.b adSession);

    void startJavascriptOMSession(View view);
}
