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
        d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\u0018\0 \u00072\u00020\u0001:\u0001\u0007B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\b"},
        d2 = {"Lcom/hyprmx/android/sdk/model/vast/HyprVastImpression;", "", "url", "", "(Ljava/lang/String;)V", "getUrl", "()Ljava/lang/String;", "Companion", "HyprMX-Mobile-Android-SDK_release"}
)
public final class VastImpression {
    @NotNull
    public final String url;
    @NotNull
    public static final VastImpression.Companion parser = new VastImpression.Companion();

    public VastImpression(@NotNull String url) {
        super();
        this.url = url;
    }

    public static final class Companion {
        @NotNull
        public final List<VastImpression> parseImpressions(@Nullable JSONArray impressionsJson) {
            try {
                List impressions = (List)(new ArrayList());
                int i = 0;

                for(int lastIndex = impressionsJson != null ? impressionsJson.length() - 1 : -1; i <= lastIndex; ++i) {
                    JSONObject item = impressionsJson != null ? impressionsJson.getJSONObject(i) : null;
                    String url = item.getString("value");
                    Intrinsics.checkExpressionValueIsNotNull(url, "item.getString(FIELD_URL)");
                    impressions.add(new VastImpression(url));
                }

                return impressions;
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
