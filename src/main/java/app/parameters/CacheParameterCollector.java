/*
 * Supplies parameter JSON for the PreloadedVastData contract by handing itself to the JsonUtils
 * helpers, keeping only the cache controller it was built with.
 */
package app.parameters;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import app.cache.preload.CacheClearerHolder;
import common.JsonUtils;
import kotlin.coroutines.Continuation;

public final class CacheParameterCollector implements PreloadedVastData {
    @NotNull
    public final CacheClearerHolder cacheController;

    /**
     * Follows the suspend calling convention: the returned Object is either the JSONObject or a
     * marker that the work has suspended and will finish through completion.
     */
    @Nullable
    public Object getParametersForAdId(@NotNull String adId, @NotNull Continuation<? super JSONObject> completion) {
        return JsonUtils.getParametersForAdId(this, adId, completion);
    }

    @Override @Nullable
    public Object getParameters(@NotNull Continuation<? super JSONObject> completion) {
        return JsonUtils.getParameters(this, completion);
    }

    public CacheParameterCollector(@NotNull CacheClearerHolder cacheController) {
        super();
        this.cacheController = cacheController;
    }
}
