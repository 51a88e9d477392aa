package app.initialization;

import app.core.SdkController;

import kotlin.Metadata;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b0\u0018\u00002\u00020\u0001:\u0003\u0003\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0003\u0006\u0007\b\u00a8\u0006\t", d2 = {"Lcom/hyprmx/android/sdk/initialization/UpdateResult;",
        "", "()V", "Failure", "FailureWithTimeout", "Success",
        "Lcom/hyprmx/android/sdk/initialization/UpdateResult$Failure;",
        "Lcom/hyprmx/android/sdk/initialization/UpdateResult$FailureWithTimeout;",
        "Lcom/hyprmx/android/sdk/initialization/UpdateResult$Success;", "HyprMX-Mobile-Android-SDK_release"}, mv = {1,
        1, 16})
public abstract class UpdateResult {
    public UpdateResult(DefaultConstructorMarker marker) {}

    public UpdateResult() {}

    public static final class Success extends UpdateResult {
        public final SdkController controller;

        public Success(SdkController controller) {
            if (controller == null) {
                Intrinsics.a("hyprMXController");
                throw null;
            }
            super(null);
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
