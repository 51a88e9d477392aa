/*
 * Represents the result of fetching new core JavaScript. Success holds the new script text, and
 * Failure takes an error message. Both constructors reject a null string through Intrinsics, which
 * throws before the object is usable.
 */
package app.initialization;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public abstract class JavascriptResponse {
    public JavascriptResponse(DefaultConstructorMarker marker) {}

    public JavascriptResponse() {}

    public static final class Success extends JavascriptResponse {
        public final String newCoreJS;

        public Success(String newCoreJS) {
            super(null);
            if (newCoreJS == null) {
                Intrinsics.checkNotNullParameter(null, "newCoreJS");
                throw null;
            }
            // Set only after the null check, so newCoreJS is never null.
            this.newCoreJS = newCoreJS;
        }
    }

    public static final class Failure extends JavascriptResponse {
        public Failure(String error) {
            super(null);
            if (error == null) {
                Intrinsics.checkNotNullParameter(null, "error");
                throw null;
            }
        }
    }

}
