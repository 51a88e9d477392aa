package app.om.session;

import android.view.View;
import android.webkit.WebView;

import app.tracking.ViewabilityTracker;
import app.util.JsonUtils;

import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose;

/**
 * Owns one OM ad session built for a WebView from parsed sessionData.
 */
public final class DefaultOpenMeasurementAdSession implements OpenMeasurementAdSession {
    public q.c.a.a.a.d.b adSession;
    public final q.c.a.a.a.d.j omPartner;
    public final String sessionData;

    public DefaultOpenMeasurementAdSession(q.c.a.a.a.d.j partner, String sessionData) {
        if (partner == null) {
            n.z.c.i.a("omPartner");
            throw null;
        } else if (sessionData != null) {
            this.omPartner = partner;
            this.sessionData = sessionData;
        } else {
            n.z.c.i.a("sessionData");
            throw null;
        }
    }

    @Override
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose friendlyObstructionPurpose, String detailedReason) {
        if (view == null) {
            n.z.c.i.a("friendlyObstruction");
            throw null;
        } else if (friendlyObstructionPurpose != null) {
            JsonUtils.addFriendlyObstruction(this, view, friendlyObstructionPurpose);
        } else {
            n.z.c.i.a("purpose");
            throw null;
        }
    }

    @Override
    public void endSession() {
        JsonUtils.endSession(this);
    }

    @Override
    public q.c.a.a.a.d.b getAdSession() {
        return this.adSession;
    }

    /**
     * Always a no-op tracker, whatever the duration and volume.
     */
    @Override
    public ViewabilityTracker getVideoTracker(float duration, float videoPlayerVolume) {
        return new NoOpVideoTracking();
    }

    @Override
    public void removeAllFriendlyObstruction() {
        q.c.a.a.a.d.b session = getAdSession();
        if (session != null) {
            q.c.a.a.a.d.l internalSession = (q.c.a.a.a.d.l) session;
            // Obstructions are only cleared while the session is not finished
            if (!internalSession.g) {
                internalSession.c.clear();
            }
        }
    }

    @Override
    public void setAdSession(q.c.a.a.a.d.b adSession) {
        this.adSession = adSession;
    }

    /**
     * The view must be a WebView, or the cast fails with ClassCastException.
     */
    @Override
    public void startJavascriptOMSession(View view) {
        if (view == null) {
            n.z.c.i.a("adView");
            throw null;
        }
        SessionData data = SessionData.Companion.parse(this.sessionData);
        // Media events are owned by JavaScript only when the session data says it has them.
        q.c.a.a.a.d.i ownerType = data.hasMediaEvents ? q.c.a.a.a.d.i.JAVASCRIPT : q.c.a.a.a.d.i.NONE;
        WebView webView = (WebView) view;
        String customReferenceData = data.customReferenceData;
        try {
            q.c.a.a.a.d.j partner = this.omPartner;
            JsonUtils.checkNotNull(partner, "Partner is null");
            JsonUtils.checkNotNull((Object) webView, "WebView is null");
            // Custom reference data over 256 characters is refused and logged, so no session is
            // created.
            if (customReferenceData != null && customReferenceData.length() > 256) {
                throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
            }
            q.c.a.a.a.d.d adSessionContext = new q.c.a.a.a.d.d(partner, webView, null, null, null, customReferenceData, q.c.a.a.a.d.e.HTML);
            q.c.a.a.a.d.i impressionOwner = q.c.a.a.a.d.i.JAVASCRIPT;
            JsonUtils.checkNotNull(impressionOwner, "Impression owner is null");
            JsonUtils.checkOwnerRoles(impressionOwner, (q.c.a.a.a.d.f) null, (q.c.a.a.a.d.h) null);
            q.c.a.a.a.d.c_2 adSessionConfiguration = new q.c.a.a.a.d.c_2(null, null, impressionOwner, ownerType, false);
            // Replaces any earlier session without ending it.
            this.adSession = q.c.a.a.a.d.b.a(adSessionConfiguration, adSessionContext);
            if (this.adSession == null) {
                HyprMXLog.e("OM AdSession is null.");
            }
        } catch (IllegalArgumentException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error creating or configuring open measurement ad session: ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
        // Starts the session only if creation succeeded, so failures above end silently after
        // logging.
        q.c.a.a.a.d.b session = getAdSession();
        if (session != null) {
            session.a();
        }
    }
}
