package app.model.vast;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import common.JsonUtils;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        mv = {1, 1, 16},
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\u0018\0 \u00112\u00020\u0001:\u0001\u0011B9\u0012\b\b\u0002\u0010\u0002\u001a\u00020\u0003\u0012\u000e\b\u0002\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005\u0012\u000e\b\u0002\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\b0\u0005\u0012\b\u0010\t\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\nR\u0017\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0017\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\b0\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\fR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u0013\u0010\t\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u000f\u00a8\u0006\u0012"},
        d2 = {"Lcom/hyprmx/android/sdk/model/vast/HyprVastAdVerification;", "", "vendor", "", "javascriptResources", "", "Lcom/hyprmx/android/sdk/model/vast/HyprVastJavascriptResource;", "trackings", "Lcom/hyprmx/android/sdk/model/vast/HyprVastTracking;", "verificationParameters", "(Ljava/lang/String;Ljava/util/List;Ljava/util/List;Ljava/lang/String;)V", "getJavascriptResources", "()Ljava/util/List;", "getTrackings", "getVendor", "()Ljava/lang/String;", "getVerificationParameters", "Companion", "HyprMX-Mobile-Android-SDK_release"}
)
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
        @NotNull
        public final List<VastAdVerification> parseVerifications(@Nullable JSONArray adVerificationsJson) {
            try {
                List verifications = (List)(new ArrayList());
                int i = 0;

                for(int lastIndex = adVerificationsJson != null ? adVerificationsJson.length() - 1 : -1; i <= lastIndex; ++i) {
                    JSONObject item = adVerificationsJson != null ? adVerificationsJson.getJSONObject(i) : null;
                    String vendor = item.optString("vendor");
                    Intrinsics.checkExpressionValueIsNotNull(vendor, "item.optString(FIELD_VENDOR)");
                    List<VastJavascriptResource> javascriptResources = VastJavascriptResource.parser.parseJavascriptResources(item.optJSONArray("JavaScriptResources"));
                    List<VastTracking> trackings = VastTracking.parser.parseTrackings(item.optJSONArray("Trackings"));
                    JSONObject verificationParametersJson = item.optJSONObject("VerificationParameters");
                    String verificationParameters = verificationParametersJson != null ? JsonUtils.optStringValue(verificationParametersJson, "value") : null;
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
