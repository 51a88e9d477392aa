/*
 * Carries the outcome of a trampoline request as one of two subtypes: TrampolineReceived, which
 * holds the trampoline and three strings, or TrampolineError.
 */
package vast.tracking;

import api.data.Trampoline;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result of a trampoline request: either an error or the received trampoline data.
 */
public abstract class TrampolineEvent {
    public TrampolineEvent() {
    }

    /**
     * Holds the received trampoline together with its completion URL, config and impressions
     * strings; every field is required.
     */
    public static final class TrampolineReceived extends TrampolineEvent {
        public final Trampoline trampoline;
        public final String completionUrl;
        public final String sdkConfig;
        public final String impressions;

        /**
         * The four arguments are checked in declaration order, and a null one throws before any
         * field is assigned.
         */
        public TrampolineReceived(Trampoline trampoline, String completionUrl, String sdkConfig,
                                  String impressions) {
            super();
            if (trampoline == null) {
                Intrinsics.checkNotNullParameter(null, "trampoline");
                throw null;
            }
            if (completionUrl == null) {
                Intrinsics.checkNotNullParameter(null, "completionUrl");
                throw null;
            }
            if (sdkConfig == null) {
                Intrinsics.checkNotNullParameter(null, "sdkConfig");
                throw null;
            }
            if (impressions == null) {
                Intrinsics.checkNotNullParameter(null, "impressions");
                throw null;
            }
            this.trampoline = trampoline;
            this.completionUrl = completionUrl;
            this.sdkConfig = sdkConfig;
            this.impressions = impressions;
        }
    }

    /**
     * Signals a failed request; the message is checked for null but not stored, so receivers can
     * only tell that an error happened.
     */
    public static final class TrampolineError extends TrampolineEvent {
        public TrampolineError(String error) {
            super();
            if (error == null) {
                Intrinsics.checkNotNullParameter(null, "error");
                throw null;
            }
        }
    }
}
