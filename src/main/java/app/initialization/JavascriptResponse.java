package app.initialization;

import kotlin.Metadata;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0002\u0005\u0006\u00a8\u0006\u0007", d2 = {"Lcom/hyprmx/android/sdk/initialization/JavascriptResponse;",
        "", "()V", "Failure", "Success", "Lcom/hyprmx/android/sdk/initialization/JavascriptResponse$Success;",
        "Lcom/hyprmx/android/sdk/initialization/JavascriptResponse$Failure;", "HyprMX-Mobile-Android-SDK_release"}, mv = {1,
        1, 16})
public abstract class JavascriptResponse {
    public JavascriptResponse(DefaultConstructorMarker marker) {}

    public JavascriptResponse() {}

    public static final class Success extends JavascriptResponse {
        public final String newCoreJS;

        public Success(String newCoreJS) {
            if (newCoreJS == null) {
                Intrinsics.a("newCoreJS");
                throw null;
            }
            super(null);
            this.newCoreJS = newCoreJS;
        }
    }

    public static final class Failure extends JavascriptResponse {
        public Failure(String error) {
            if (error == null) {
                Intrinsics.a("error");
                throw null;
            }
            super(null);
        }
    }

}
