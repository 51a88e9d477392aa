/*
 * Builds VastAdVerification records from a JSON array, one per element. Each record's script
 * resources come from the VastJavascriptResource parser, its trackings from the VastTracking
 * parser, and its parameters string from a nested object. Parsing goes through the shared static
 * parser instance. A record holds its vendor, both lists and the optional parameters string as
 * they were set at construction.
 */
package app.model.vast;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.JsonExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VastAdVerification {
    @NotNull
    public static final VastAdVerification.Companion parser = new VastAdVerification.Companion();
    @NotNull
    public final String vendor;
    @NotNull
    public final List<VastJavascriptResource> javascriptResources;
    @NotNull
    public final List<VastTracking> trackings;
    @Nullable
    public final String verificationParameters;

    public VastAdVerification(@NotNull String vendor, @NotNull List<VastJavascriptResource> javascriptResources, @NotNull List<VastTracking> trackings, @Nullable String verificationParameters) {
        super();
        this.vendor = vendor;
        this.javascriptResources = javascriptResources;
        this.trackings = trackings;
        this.verificationParameters = verificationParameters;
    }

    public static final class Companion {
        /**
         * A null array yields an empty list, because lastIndex becomes -1 and the loop body never
         * runs; that is also why item is never null inside the loop. If an element is not an
         * object, getJSONObject throws and the whole call fails with no partial list.
         */
        @NotNull
        public final List<VastAdVerification> parseVerifications(@Nullable JSONArray adVerificationsJson) {
            try {
                List verifications = (List)(new ArrayList());
                int i = 0;

                for(int lastIndex = adVerificationsJson != null ? adVerificationsJson.length() - 1 : -1; i <= lastIndex; ++i) {
                    JSONObject item = adVerificationsJson != null ? adVerificationsJson.getJSONObject(i) : null;
                    // A missing vendor becomes an empty string rather than an error.
                    String vendor = item.optString("vendor");
                    Intrinsics.checkExpressionValueIsNotNull(vendor, "item.optString(FIELD_VENDOR)");
                    List<VastJavascriptResource> javascriptResources = VastJavascriptResource.parser.parseJavascriptResources(item.optJSONArray("JavaScriptResources"));
                    List<VastTracking> trackings = VastTracking.parser.parseTrackings(item.optJSONArray("Trackings"));
                    JSONObject verificationParametersJson = item.optJSONObject("VerificationParameters");
                    // For example, {"VerificationParameters":{"value":"p"}} gives "p"; without the
                    // nested object the field stays null.
                    String verificationParameters = verificationParametersJson != null ? JsonExtensionsKt.getStringOrDefault(verificationParametersJson, "value", null) : null;
                    verifications.add(new VastAdVerification(vendor, javascriptResources, trackings, verificationParameters));
                }

                return verifications;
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
