package app.model.vast;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        mv = {1, 1, 16},
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\b\u0018\0 \r2\u00020\u0001:\u0001\rB#\u0012\b\b\u0002\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\t\u00a8\u0006\u000e"},
        d2 = {"Lcom/hyprmx/android/sdk/model/vast/HyprVastJavascriptResource;", "", "url", "", "apiFramework", "browserOptional", "", "(Ljava/lang/String;Ljava/lang/String;Z)V", "getApiFramework", "()Ljava/lang/String;", "getBrowserOptional", "()Z", "getUrl", "Companion", "HyprMX-Mobile-Android-SDK_release"}
)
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

    public VastJavascriptResource() {
        this("", "", false);
    }

    public static final class Companion {
        @NotNull
        public final List<VastJavascriptResource> parseJavascriptResources(@Nullable JSONArray javascriptResourcesJson) {
            try {
                List javascriptResources = (List)(new ArrayList());
                int i = 0;

                for(int lastIndex = javascriptResourcesJson != null ? javascriptResourcesJson.length() - 1 : -1; i <= lastIndex; ++i) {
                    JSONObject item = javascriptResourcesJson != null ? javascriptResourcesJson.getJSONObject(i) : null;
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
