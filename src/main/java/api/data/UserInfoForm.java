package api.data;

import app.footer.Footer;

import kotlin.Metadata;
import org.json.JSONObject;

@Metadata(d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\n\b\0\u0018\0 \u00112\u00020\u0001:\u0001\u0011B%\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tR\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\rR\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0012"}, d2 = {"Lcom/hyprmx/android/sdk/api/data/UserInfoForm;",
        "", "title", "", "title_color", "title_size", "", "footer", "Lcom/hyprmx/android/sdk/footer/Footer;",
        "(Ljava/lang/String;Ljava/lang/String;ILcom/hyprmx/android/sdk/footer/Footer;)V", "getFooter",
        "()Lcom/hyprmx/android/sdk/footer/Footer;", "getTitle", "()Ljava/lang/String;", "getTitle_color",
        "getTitle_size", "()I", "Companion", "HyprMX-Mobile-Android-SDK_release"}, mv = {1, 1, 16})
public final class UserInfoForm {
    @org.jetbrains.annotations.NotNull
    public final java.lang.String title;
    public final int titleSize;
    @org.jetbrains.annotations.NotNull
    public final Footer footer;
    @org.jetbrains.annotations.NotNull
    public static final Companion companion = new Companion();
    
    public UserInfoForm(@org.jetbrains.annotations.NotNull
    java.lang.String title, @org.jetbrains.annotations.NotNull
    java.lang.String title_color, int title_size, @org.jetbrains.annotations.NotNull
    Footer footer) {
        super();
        this.title = title;
        this.titleSize = title_size;
        this.footer = footer;
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull
        public final UserInfoForm fromJson(@org.jetbrains.annotations.NotNull
        org.json.JSONObject json) {
            UserInfoForm userInfoForm;
            try {
                String title = json.optString("title", "");
                String titleColor = json.optString("title_color", "FFFFFF");
                int titleSize = json.optInt("title_size", 16);
                Footer footer = Footer.companion.fromJson(json.optJSONObject("footer"));
                userInfoForm = new UserInfoForm(title, titleColor, titleSize, footer);
            } catch (Exception e) {
                userInfoForm = createDefault();
            }
            return userInfoForm;
        }
        
        @org.jetbrains.annotations.NotNull
        public final UserInfoForm createDefault() {
            return new UserInfoForm("", "FFFFFF", 16, Footer.companion.createDefault());
        }
    }
}
