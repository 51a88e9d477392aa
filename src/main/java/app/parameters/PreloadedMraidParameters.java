/*
 * Reports which MRAID ads are currently preloaded, as a JSON object built from the controller's
 * preloaded web views. The work is synchronous: getParameters returns the finished JSONObject
 * straight away and never uses the continuation.
 */
package app.parameters;

import com.hyprmx.android.sdk.model.ParameterCollectorIf;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.cache.preload.MraidController;
import app.cache.preload.MraidPreloadedWebView;
import kotlin.coroutines.Continuation;

public final class PreloadedMraidParameters implements ParameterCollectorIf {
    @NotNull
    public final MraidController mraidController;

    @Override @Nullable
    public Object getParameters(@NotNull Continuation<? super JSONObject> completion) {
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // With no preloaded views the result is {}, with no preloaded_mraid_ads key at all
            // rather than an empty array.
            if (this.mraidController.preloadedWebViews.isEmpty()) {
                return object;
            } else {
                Iterable webViews = (Iterable)this.mraidController.preloadedWebViews;
                Iterator iterator = webViews.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    MraidPreloadedWebView webView = (MraidPreloadedWebView)element;
                    // Adds one entry per view in the collection's iteration order. For example, a
                    // single view gives
                    // {"preloaded_mraid_ads":[{"ad_id":…,"time_to_expiration":…,"placement_id":…}]}.
                    JSONObject adJson = new JSONObject();
                    adJson.put("ad_id", webView.getAdId());
                    adJson.put("time_to_expiration", webView.getMraidPreloadHandler().getTimeToExpiration());
                    adJson.put("placement_id", webView.getPlacementId());
                    jsonArray.put(adJson);
                }

                object.put("preloaded_mraid_ads", jsonArray);
                return object;
            }
        } catch (Throwable throwable) {
            // JSONException from put is checked, so sneakyThrow rethrows it without a throws
            // clause; the caller sees the original exception type.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public PreloadedMraidParameters(@NotNull MraidController mraidController) {
        super();
        this.mraidController = mraidController;
    }
}
