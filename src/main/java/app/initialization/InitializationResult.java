package app.initialization;

import kotlin.Metadata;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0004\u0003\u0004\u0005\u0006B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0004\u0007\b\t\n\u00a8\u0006\u000b", d2 = {"Lcom/hyprmx/android/sdk/initialization/InitializationResult;",
        "", "()V", "Failed", "RollbackJavascript", "Success", "UpdateJavascript",
        "Lcom/hyprmx/android/sdk/initialization/InitializationResult$Success;",
        "Lcom/hyprmx/android/sdk/initialization/InitializationResult$Failed;",
        "Lcom/hyprmx/android/sdk/initialization/InitializationResult$UpdateJavascript;",
        "Lcom/hyprmx/android/sdk/initialization/InitializationResult$RollbackJavascript;",
        "HyprMX-Mobile-Android-SDK_release"}, mv = {1, 1, 16})
public abstract class InitializationResult {
    public InitializationResult(DefaultConstructorMarker marker) {}

    public InitializationResult() {}

    public static final class Success extends InitializationResult {
        public final String placementJSON;

        public Success(String placementJSON) {
            if (placementJSON == null) {
                Intrinsics.a("placementJSON");
                throw null;
            }
            super(null);
            this.placementJSON = placementJSON;
        }
    }

    public static final class Failed extends InitializationResult {
        public Failed(String error) {
            if (error == null) {
                Intrinsics.a("error");
                throw null;
            }
            super(null);
        }
    }

    public static final class UpdateJavascript extends InitializationResult {
        public final String coreJSURL;
        public final int jsVersion;

        public UpdateJavascript(String coreJSURL, int i) {
            if (coreJSURL == null) {
                Intrinsics.a("coreJSURL");
                throw null;
            }
            super(null);
            this.coreJSURL = coreJSURL;
            this.jsVersion = i;
        }
    }

    public static final class RollbackJavascript extends InitializationResult {
        public static final RollbackJavascript INSTANCE = new RollbackJavascript();

        public RollbackJavascript() {
            super(null);
        }
    }

}
