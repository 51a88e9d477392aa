/*
 * Builds the top-level HyprMXController once all four arguments have been checked for null.
 */
package app.core;

import android.content.Context;

import com.hyprmx.android.sdk.consent.ConsentStatus;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationModuleFactory implements ModuleFactory {
    public final HyprMXController create(Context context, String distributorId, String userId, ConsentStatus consentStatus) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(distributorId, "distributorId");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(consentStatus, "consentStatus");
        // The application context outlives any single Activity, so passing it instead of the given
        // context keeps the controller from holding on to a screen that has been destroyed.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        return new HyprMXController(applicationContext, distributorId, userId, consentStatus);
    }
}
