/*
 * Turns a JSON array of objects into VastImpression records, each holding the string under "value"
 * as its url; parsing runs through the shared static parser instance.
 */
package app.model.vast;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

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
        /**
         * A null array returns an empty list because lastIndex starts at -1. getString throws when
         * an element lacks "value", and sneakyThrow passes that JSONException on unchecked, so one
         * bad element aborts the call and no partial list is returned.
         */
        @NotNull
        public final List<VastImpression> parseImpressions(@Nullable JSONArray impressionsJson) {
            try {
                List impressions = (List)(new ArrayList());
                int i = 0;

                for(int lastIndex = impressionsJson != null ? impressionsJson.length() - 1 : -1; i <= lastIndex; ++i) {
                    JSONObject item = impressionsJson != null ? impressionsJson.getJSONObject(i) : null;
                    // Unlike the other lenient reads in these parsers, this field is required.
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
