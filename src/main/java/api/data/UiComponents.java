package api.data;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.Metadata;
import org.json.JSONException;
import org.json.JSONObject;

@Metadata(d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b\0\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\f"}, d2 = {"Lcom/hyprmx/android/sdk/api/data/UiComponents;",
        "", "noAd", "Lcom/hyprmx/android/sdk/api/data/NoAd;", "userInfoForm",
        "Lcom/hyprmx/android/sdk/api/data/UserInfoForm;",
        "(Lcom/hyprmx/android/sdk/api/data/NoAd;Lcom/hyprmx/android/sdk/api/data/UserInfoForm;)V", "getNoAd",
        "()Lcom/hyprmx/android/sdk/api/data/NoAd;", "getUserInfoForm",
        "()Lcom/hyprmx/android/sdk/api/data/UserInfoForm;", "Companion", "HyprMX-Mobile-Android-SDK_release"}, mv = {1,
        1, 16})
public final class UiComponents {
    @org.jetbrains.annotations.NotNull
    public final NoAd noAd;
    @org.jetbrains.annotations.NotNull
    public final UserInfoForm userInfoForm;
    @org.jetbrains.annotations.NotNull
    public static final Companion companion = new Companion();
    
    public UiComponents(@org.jetbrains.annotations.NotNull
    NoAd noAd, @org.jetbrains.annotations.NotNull
    UserInfoForm userInfoForm) {
        super();
        this.noAd = noAd;
        this.userInfoForm = userInfoForm;
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull
        public final UiComponents fromJson(@org.jetbrains.annotations.Nullable
        java.lang.String jsonString) {
            if (jsonString == null) {
                return new UiComponents(NoAd.companion.createDefault(), UserInfoForm.companion.createDefault());
            }
            try {
                JSONObject json = new JSONObject(jsonString);
                UserInfoForm userInfoForm;
                if (json.has("user_info_form")) {
                    userInfoForm = UserInfoForm.companion.fromJson(json.getJSONObject("user_info_form"));
                } else {
                    userInfoForm = UserInfoForm.companion.createDefault();
                }
                NoAd noAd;
                if (json.has("no_ad")) {
                    noAd = NoAd.companion.fromJson(json.getJSONObject("no_ad"));
                } else {
                    noAd = NoAd.companion.createDefault();
                }
                return new UiComponents(noAd, userInfoForm);
            } catch (JSONException e) {
                HyprMXLog.e("Exception parsing UI Components");
                return new UiComponents(NoAd.companion.createDefault(), UserInfoForm.companion.createDefault());
            }
        }
    }
}
