/*
 * Models the possible outcomes of initialization as a closed set of subclasses. Success carries
 * placement JSON, Failed takes an error message, UpdateJavascript carries a core script URL with a
 * timeout, and RollbackJavascript has no state and is exposed as one shared instance. Each
 * constructor that takes a string rejects null before any field is set.
 */
package app.initialization;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public abstract class InitializationResult {
    /**
     * Only subclasses call this constructor, and they pass null; the marker argument is ignored.
     */
    public InitializationResult(DefaultConstructorMarker marker) {}

    public InitializationResult() {}

    public static final class Success extends InitializationResult {
        public final String placementJSON;

        public Success(String placementJSON) {
            super(null);
            if (placementJSON == null) {
                // checkNotNullParameter throws when given a null value, so a null argument never
                // reaches the field assignment.
                Intrinsics.checkNotNullParameter(null, "placementJSON");
                throw null;
            }
            this.placementJSON = placementJSON;
        }
    }

    public static final class Failed extends InitializationResult {
        public Failed(String error) {
            super(null);
            if (error == null) {
                Intrinsics.checkNotNullParameter(null, "error");
                throw null;
            }
        }
    }

    public static final class UpdateJavascript extends InitializationResult {
        public final String coreJSURL;
        public final int timeout;

        public UpdateJavascript(String coreJSURL, int i) {
            super(null);
            if (coreJSURL == null) {
                Intrinsics.checkNotNullParameter(null, "coreJSURL");
                throw null;
            }
            this.coreJSURL = coreJSURL;
            // The timeout is stored as given, with no range check.
            this.timeout = i;
        }
    }

    public static final class RollbackJavascript extends InitializationResult {
        /**
         * This variant has no fields, so callers can share this one instance.
         */
        public static final RollbackJavascript INSTANCE = new RollbackJavascript();

        public RollbackJavascript() {
            super(null);
        }
    }

}
