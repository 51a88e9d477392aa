package app.om.session;

import android.content.Context;
import android.view.View;

import app.util.JsonUtils;

import com.hyprmx.android.sdk.assert_.ThreadAssert;
import com.hyprmx.android.sdk.network.NetworkController;
import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;

import n.a.a.a.x0.m.s0;

import o.a.p0;

/**
 * Holds the OM partner and at most one ad session; session calls expect the main thread, and its
 * coroutine scope runs on the p0.a() dispatcher.
 */
public final class DefaultOpenMeasurementController implements CoroutineScope, OmSdkService {
    public String omJSContent;
    public OpenMeasurementAdSession adSession;
    public final CompletableJob job = s0.a(null, 1, null);
    public final ThreadAssert threadAssert;
    public final NetworkController networkController;
    public final q.c.a.a.a.d.j omPartner;

    public static final class Companion {
        public Companion() {
        }

        /**
         * Must run on the main thread; any null argument throws, named.
         */
        public final OmSdkService create(Context context, String partnerName, String apiVersion, String omSdkUrl, NetworkController networkController, ThreadAssert threadAssert) {
            q.c.a.a.a.d.j partner;
            q.c.a.a.a.d.j createdPartner;
            if (context == null) {
                n.z.c.i.a("appContext");
                throw null;
            } else if (partnerName == null) {
                n.z.c.i.a("omPartnerName");
                throw null;
            } else if (apiVersion == null) {
                n.z.c.i.a("omApiVersion");
                throw null;
            } else if (omSdkUrl == null) {
                n.z.c.i.a("omSdkUrl");
                throw null;
            } else if (networkController == null) {
                n.z.c.i.a("networkController");
                throw null;
            } else if (threadAssert != null) {
                threadAssert.runningOnMainThread();
                boolean activated = true;
                try {
                    q.c.a.a.a.a.a.a(context.getApplicationContext());
                } catch (IllegalArgumentException e) {
                    StringBuilder builder = JsonUtils.newStringBuilder("Open Measurement SDK failed to activate with exception: ");
                    builder.append(e.getLocalizedMessage());
                    HyprMXLog.e(builder.toString());
                    activated = false;
                }
                // If activation fails, the controller is returned with a null partner and no
                // library fetch starts.
                if (activated) {
                    try {
                        JsonUtils.checkNotEmpty(partnerName, "Name is null or empty");
                        JsonUtils.checkNotEmpty(apiVersion, "Version is null or empty");
                        createdPartner = new q.c.a.a.a.d.j(partnerName, apiVersion);
                    } catch (IllegalArgumentException e2) {
                        StringBuilder builder = JsonUtils.newStringBuilder("Error creating Open Measurement Partner with error: ");
                        builder.append(e2.getLocalizedMessage());
                        HyprMXLog.e(builder.toString());
                        // A partner error still yields a controller and starts the fetch, but with
                        // a null partner.
                        createdPartner = null;
                    }
                    partner = createdPartner;
                } else {
                    HyprMXLog.e("Open Measurement SDK failed to activate");
                    return new DefaultOpenMeasurementController(null, networkController, threadAssert);
                }
                DefaultOpenMeasurementController defaultOpenMeasurementController = new DefaultOpenMeasurementController(partner, networkController, threadAssert);
                // Starts fetching the OM SDK library from omSdkUrl within this controller's own
                // scope.
                s0.a(defaultOpenMeasurementController, null, null, new OmSdkLibraryFetcher(defaultOpenMeasurementController, omSdkUrl, null), 3, null);
                return defaultOpenMeasurementController;
            } else {
                n.z.c.i.a("assert");
                throw null;
            }
        }
    }

    public static final Companion Companion = new Companion();

    public DefaultOpenMeasurementController(q.c.a.a.a.d.j partner, NetworkController networkController, ThreadAssert threadAssert) {
        this.omPartner = partner;
        this.networkController = networkController;
        this.threadAssert = threadAssert;
    }

    /**
     * Does nothing when no ad session exists; library rejections of the view are logged, not
     * thrown.
     */
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose friendlyObstructionPurpose, String detailedReason) {
        if (view == null) {
            n.z.c.i.a("friendlyObstruction");
            throw null;
        } else if (friendlyObstructionPurpose != null) {
            this.threadAssert.runningOnMainThread();
            try {
                OpenMeasurementAdSession openMeasurementAdSession = this.adSession;
                if (openMeasurementAdSession != null) {
                    openMeasurementAdSession.addFriendlyObstruction(view, friendlyObstructionPurpose, detailedReason);
                }
            } catch (IllegalArgumentException e2) {
                StringBuilder builder = JsonUtils.newStringBuilder("Error registering obstruction with error msg - ");
                builder.append(e2.getLocalizedMessage());
                HyprMXLog.e(builder.toString());
            }
        } else {
            n.z.c.i.a("purpose");
            throw null;
        }
    }

    /**
     * Clearing adSession afterwards makes later obstruction and end calls no-ops until a new
     * session is set.
     */
    public void endSession() {
        this.threadAssert.runningOnMainThread();
        OpenMeasurementAdSession openMeasurementAdSession = this.adSession;
        if (openMeasurementAdSession != null) {
            openMeasurementAdSession.endSession();
        }
        this.adSession = null;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Cancelling job cancels every coroutine launched in this scope.
        return this.job.plus(p0.a());
    }
}
