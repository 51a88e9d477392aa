/*
 * Wraps one OMID AdSession for HTML ad content shown in a WebView. startJavascriptOMSession parses
 * the stored session data, builds an HTML session context and configuration from it, creates the
 * session and starts it. The session can also be supplied directly through setAdSession.
 * Obstruction and finish calls are forwarded to the held session and skipped while it is null.
 * getVideoTracker always returns a NoOpVideoTracking.
 */
package app.om.session;

import android.view.View;
import android.webkit.WebView;

import app.tracking.ViewabilityTracker;
import app.util.JsonUtils;

import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.iab.omid.library.jungroup.adsession.AdSession;
import com.iab.omid.library.jungroup.adsession.AdSessionConfiguration;
import com.iab.omid.library.jungroup.adsession.AdSessionContext;
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.jungroup.adsession.Owner;
import com.iab.omid.library.jungroup.adsession.Partner;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultOpenMeasurementAdSession implements OpenMeasurementAdSession {
    /**
     * Null until setAdSession or a successful startJavascriptOMSession assigns it; every
     * forwarding method reads this field.
     */
    public AdSession adSession;
    public final Partner omPartner;
    public final String sessionData;

    /**
     * Both arguments are required; a null one is reported by name through Intrinsics and the
     * constructor then throws.
     */
    public DefaultOpenMeasurementAdSession(Partner partner, String sessionData) {
        if (partner == null) {
            Intrinsics.checkNotNullParameter(null, "omPartner");
            throw null;
        } else if (sessionData != null) {
            this.omPartner = partner;
            this.sessionData = sessionData;
        } else {
            Intrinsics.checkNotNullParameter(null, "sessionData");
            throw null;
        }
    }

    /**
     * The view and purpose are checked first, so null arguments throw even when no session exists;
     * with no session, a valid obstruction is silently dropped.
     */
    @Override
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose friendlyObstructionPurpose, String detailedReason) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "friendlyObstruction");
            throw null;
        } else if (friendlyObstructionPurpose != null) {
            if (adSession != null) adSession.addFriendlyObstruction(view, friendlyObstructionPurpose, detailedReason);
        } else {
            Intrinsics.checkNotNullParameter(null, "purpose");
            throw null;
        }
    }

    @Override
    public void endSession() {
        if (adSession != null) adSession.finish();
    }

    @Override
    public AdSession getAdSession() {
        return this.adSession;
    }

    /**
     * Returns a fresh no-op tracker on every call; the duration and volume are ignored.
     */
    @Override
    public ViewabilityTracker getVideoTracker(float duration, float videoPlayerVolume) {
        return new NoOpVideoTracking();
    }

    @Override
    public void removeAllFriendlyObstruction() {
        AdSession session = getAdSession();
        if (session != null) {
            // Obstructions are only cleared while the session is not finished
            session.removeAllFriendlyObstructions();
        }
    }

    @Override
    public void setAdSession(AdSession adSession) {
        this.adSession = adSession;
    }

    @Override
    public void startJavascriptOMSession(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "adView");
            throw null;
        }
        // The session data is parsed again on each start; hasMediaEvents decides whether the
        // JavaScript side or nobody owns media events.
        SessionData data = SessionData.Companion.parse(this.sessionData);
        Owner ownerType = data.hasMediaEvents ? Owner.JAVASCRIPT : Owner.NONE;
        // The view must be a WebView; any other View makes this cast throw ClassCastException
        // before a session is created.
        WebView webView = (WebView) view;
        String customReferenceData = data.customReferenceData;
        try {
            Partner partner = this.omPartner;
            // A 257-character reference string ends in the logged error below, and this.adSession
            // keeps whatever value it had before.
            if (customReferenceData != null && customReferenceData.length() > 256) {
                throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
            }
            AdSessionContext adSessionContext = AdSessionContext.createHtmlAdSessionContext(partner, webView, null, customReferenceData);
            Owner impressionOwner = Owner.JAVASCRIPT;
            // Impressions are always owned by JavaScript, and media-event ownership comes from
            // ownerType; the first two arguments are passed as null.
            AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(null, null, impressionOwner, ownerType, false);
            this.adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
            // A null result is only logged; the start step below is then skipped.
            if (this.adSession == null) {
                HyprMXLog.e("OM AdSession is null.");
            }
        } catch (IllegalArgumentException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error creating or configuring open measurement ad session: ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
        // Starts whatever session is now held, which after a failed creation is any session set
        // earlier; with none, nothing starts.
        AdSession session = getAdSession();
        if (session != null) {
            session.start();
        }
    }
}
