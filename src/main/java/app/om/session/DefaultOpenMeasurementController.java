/*
 * Creates the Open Measurement service and manages its current ad session. The companion's create
 * checks each argument, asserts the main thread, activates Omid with the application context and
 * builds a Partner. It then returns a controller whose coroutine scope launches an
 * OmSdkLibraryFetcher for the given URL. If activation fails, it returns a controller with a null
 * partner and launches no fetch. If only partner creation fails, the partner is null but the fetch
 * still runs. The controller forwards obstruction and end calls to its current session and clears
 * that session on end.
 */
package app.om.session;

import android.content.Context;
import android.view.View;

import app.util.JsonUtils;

import com.hyprmx.android.sdk.assert_.ThreadAssert;
import com.hyprmx.android.sdk.network.NetworkController;
import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.iab.omid.library.jungroup.Omid;
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.jungroup.adsession.Partner;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/**
 * Holds the OM partner and at most one ad session; session calls expect the main thread, and its
 * coroutine scope runs on the main dispatcher.
 */
public final class DefaultOpenMeasurementController implements CoroutineScope, OmSdkService {
    public String omJSContent;
    /**
     * endSession sets this back to null, so a second endSession call finds nothing to finish.
     */
    public OpenMeasurementAdSession adSession;
    /**
     * Root job of this controller's scope; it has no parent, and getCoroutineContext pairs it with
     * the main dispatcher.
     */
    public final CompletableJob job = JobKt.Job(null);
    public final ThreadAssert threadAssert;
    public final NetworkController networkController;
    /**
     * Null when Omid activation or partner creation failed.
     */
    public final Partner omPartner;

    public static final class Companion {
        public Companion() {
        }

        /**
         * Null checks run in parameter order, so only the first null argument is reported before
         * the throw.
         */
        public final OmSdkService create(Context context, String partnerName, String apiVersion, String omSdkUrl, NetworkController networkController, ThreadAssert threadAssert) {
            Partner partner;
            Partner createdPartner;
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "appContext");
                throw null;
            } else if (partnerName == null) {
                Intrinsics.checkNotNullParameter(null, "omPartnerName");
                throw null;
            } else if (apiVersion == null) {
                Intrinsics.checkNotNullParameter(null, "omApiVersion");
                throw null;
            } else if (omSdkUrl == null) {
                Intrinsics.checkNotNullParameter(null, "omSdkUrl");
                throw null;
            } else if (networkController == null) {
                Intrinsics.checkNotNullParameter(null, "networkController");
                throw null;
            } else if (threadAssert != null) {
                // Activation and partner creation happen only after the main-thread check passes.
                threadAssert.runningOnMainThread();
                // Cleared when Omid.activate throws IllegalArgumentException, which is logged
                // rather than propagated.
                boolean activated = true;
                try {
                    Omid.activate(context.getApplicationContext());
                } catch (IllegalArgumentException e) {
                    StringBuilder builder = JsonUtils.newStringBuilder("Open Measurement SDK failed to activate with exception: ");
                    builder.append(e.getLocalizedMessage());
                    HyprMXLog.e(builder.toString());
                    activated = false;
                }
                if (activated) {
                    try {
                        // A rejected name or version is logged and gives a null partner instead of
                        // an exception, and the controller is still built.
                        createdPartner = Partner.createPartner(partnerName, apiVersion);
                    } catch (IllegalArgumentException e2) {
                        StringBuilder builder = JsonUtils.newStringBuilder("Error creating Open Measurement Partner with error: ");
                        builder.append(e2.getLocalizedMessage());
                        HyprMXLog.e(builder.toString());
                        createdPartner = null;
                    }
                    partner = createdPartner;
                } else {
                    HyprMXLog.e("Open Measurement SDK failed to activate");
                    // On activation failure the controller is returned at once, without launching
                    // the library fetch.
                    return new DefaultOpenMeasurementController(null, networkController, threadAssert);
                }
                DefaultOpenMeasurementController defaultOpenMeasurementController = new DefaultOpenMeasurementController(partner, networkController, threadAssert);
                // The fetch runs in the controller's own scope, so it uses the main dispatcher and
                // the controller's job; create does not wait for it.
                BuildersKt.launch(defaultOpenMeasurementController, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new OmSdkLibraryFetcher(defaultOpenMeasurementController, omSdkUrl).fetch(continuation));
                return defaultOpenMeasurementController;
            } else {
                Intrinsics.checkNotNullParameter(null, "assert");
                throw null;
            }
        }
    }

    public static final Companion Companion = new Companion();

    public DefaultOpenMeasurementController(Partner partner, NetworkController networkController, ThreadAssert threadAssert) {
        this.omPartner = partner;
        this.networkController = networkController;
        this.threadAssert = threadAssert;
    }

    /**
     * Must run on the main thread; an IllegalArgumentException from the session is logged, and
     * with no session the call does nothing.
     */
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose friendlyObstructionPurpose, String detailedReason) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "friendlyObstruction");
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
            Intrinsics.checkNotNullParameter(null, "purpose");
            throw null;
        }
    }

    /**
     * Finishes the current session, then drops it, so later obstruction calls are ignored until a
     * new session is assigned.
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
        // Each call builds the context from the same job and the main dispatcher, so every
        // coroutine launched here runs on the main thread.
        return this.job.plus(Dispatchers.getMain());
    }
}
