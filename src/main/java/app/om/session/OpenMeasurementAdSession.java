/*
 * Contract for one Open Measurement ad session. It covers starting a JavaScript session on a view,
 * adding or clearing friendly obstructions, ending the session and handing out a video tracker,
 * with get and set access to the underlying AdSession.
 */
package app.om.session;

import android.view.View;

import app.tracking.ViewabilityTracker;

import com.iab.omid.library.jungroup.adsession.AdSession;
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose;

public interface OpenMeasurementAdSession {
    void addFriendlyObstruction(View view, FriendlyObstructionPurpose friendlyObstructionPurpose, String detailedReason);

    void endSession();

    AdSession getAdSession();

    ViewabilityTracker getVideoTracker(float duration, float videoPlayerVolume);

    void removeAllFriendlyObstruction();

    void setAdSession(AdSession adSession);

    void startJavascriptOMSession(View view);
}
