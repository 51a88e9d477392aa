/*
 * Builds the UI configuration for the no-ad screen and the user info form from an optional JSON
 * text. It falls back to each part's createDefault when the input is null, a section is absent, or
 * the JSON is malformed.
 */
package api.data;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import org.json.JSONException;
import org.json.JSONObject;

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
            // Null input skips parsing entirely and yields both defaults.
            if (jsonString == null) {
                return new UiComponents(NoAd.companion.createDefault(), UserInfoForm.companion.createDefault());
            }
            try {
                JSONObject json = new JSONObject(jsonString);
                UserInfoForm userInfoForm;
                // Sections are independent: a missing user_info_form key defaults only that
                // section while no_ad is still parsed.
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
