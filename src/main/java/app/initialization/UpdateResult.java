/*
 * Represents the outcome of an update. Success holds a non-null controller. Failure and
 * FailureWithTimeout have no state, are exposed as shared instances, and are told apart only by
 * their type. Callers branch on the subclass to decide what to do next.
 */
package app.initialization;

import app.core.HyprMXController;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public abstract class UpdateResult {
    public UpdateResult(DefaultConstructorMarker marker) {}

    public UpdateResult() {}

    public static final class Success extends UpdateResult {
        public final HyprMXController controller;

        public Success(HyprMXController controller) {
            super(null);
            if (controller == null) {
                Intrinsics.checkNotNullParameter(null, "hyprMXController");
                throw null;
            }
            // Assigned only after the null check, so a Success always carries a controller.
            this.controller = controller;
        }
    }

    public static final class Failure extends UpdateResult {
        public static final Failure INSTANCE = new Failure();

        public Failure() {
            super(null);
        }
    }

    public static final class FailureWithTimeout extends UpdateResult {
        public static final FailureWithTimeout INSTANCE = new FailureWithTimeout();

        public FailureWithTimeout() {
            super(null);
        }
    }

}
