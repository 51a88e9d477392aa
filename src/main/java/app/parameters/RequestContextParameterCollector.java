/*
 * Wraps one fixed request-context string as parameter JSON.
 */
package app.parameters;

import com.hyprmx.android.sdk.model.ParameterCollectorIf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import kotlin.coroutines.Continuation;

public final class RequestContextParameterCollector implements ParameterCollectorIf {
    @NotNull
    public final String requestContext;

    /**
     * Builds a fresh {"context": requestContext} object on every call and returns it directly, so
     * the continuation is never used and the call never suspends. sneakyThrow lets the checked
     * JSONException declared by put pass through unchanged.
     */
    @Override @Nullable
    public Object getParameters(@NotNull Continuation<? super JSONObject> completion) {
        try {
            JSONObject object = new JSONObject();
            object.put("context", this.requestContext);
            return object;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public RequestContextParameterCollector(@NotNull String requestContext) {
        super();
        this.requestContext = requestContext;
    }
}
