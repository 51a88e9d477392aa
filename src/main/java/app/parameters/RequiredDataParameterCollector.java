/*
 * Exposes a fixed string-to-string map as parameter JSON.
 */
package app.parameters;

import com.hyprmx.android.sdk.model.ParameterCollectorIf;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import kotlin.coroutines.Continuation;

public final class RequiredDataParameterCollector implements ParameterCollectorIf {
    @NotNull
    public final Map<String, String> requiredData;

    /**
     * The JSONObject copies the map's entries at call time, so each call returns a new object and
     * later changes to the map do not reach earlier results. The continuation is unused.
     */
    @Override @Nullable
    public Object getParameters(@NotNull Continuation<? super JSONObject> completion) {
        return new JSONObject((Map)this.requiredData);
    }

    public RequiredDataParameterCollector(@NotNull Map<String, String> requiredData) {
        super();
        this.requiredData = requiredData;
    }
}
