/*
 * Parses a JSON array into VastJavascriptResource records, each holding a url, an API framework
 * name and a browserOptional flag, through the shared static parser instance. Every field is read
 * leniently, so only a null array or a non-object element changes the outcome.
 */
package app.model.vast;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class VastJavascriptResource {
    @NotNull
    public final String url;
    @NotNull
    public final String apiFramework;
    public final boolean browserOptional;
    @NotNull
    public static final VastJavascriptResource.Companion parser = new VastJavascriptResource.Companion();

    public VastJavascriptResource(@NotNull String url, @NotNull String apiFramework, boolean browserOptional) {
        super();
        this.url = url;
        this.apiFramework = apiFramework;
        this.browserOptional = browserOptional;
    }

    /**
     * Builds an all-empty instance with empty strings and false, the same values the parser yields
     * for an element that has none of the three keys.
     */
    public VastJavascriptResource() {
        this("", "", false);
    }

    public static final class Companion {
        /**
         * Null input gives an empty list. A non-object element makes getJSONObject throw;
         * sneakyThrow rethrows that unchecked, and the call ends without a partial list.
         */
        @NotNull
        public final List<VastJavascriptResource> parseJavascriptResources(@Nullable JSONArray javascriptResourcesJson) {
            try {
                List javascriptResources = (List)(new ArrayList());
                int i = 0;

                for(int lastIndex = javascriptResourcesJson != null ? javascriptResourcesJson.length() - 1 : -1; i <= lastIndex; ++i) {
                    JSONObject item = javascriptResourcesJson != null ? javascriptResourcesJson.getJSONObject(i) : null;
                    // Missing keys fall back to empty strings and false. For example,
                    // {"value":"u"} becomes url "u", apiFramework "" and browserOptional false.
                    String url = item.optString("value");
                    Intrinsics.checkExpressionValueIsNotNull(url, "item.optString(FIELD_URL)");
                    String apiFramework = item.optString("apiFramework");
                    Intrinsics.checkExpressionValueIsNotNull(apiFramework, "item.optString(FIELD_API_FRAMEWORK)");
                    boolean browserOptional = item.optBoolean("browserOptional");
                    javascriptResources.add(new VastJavascriptResource(url, apiFramework, browserOptional));
                }

                return javascriptResources;
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows checked JSON exceptions without declaring them.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
