/*
 * Holds the title text, title size and footer of a user info form, built from JSON by
 * Companion.fromJson with a fallback to createDefault when parsing throws.
 */
package api.data;

import app.footer.Footer;

import org.json.JSONObject;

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
                // Absent keys take defaults, so {} yields an empty title and size 16, matching
                // createDefault apart from the footer, which comes from Footer.Companion.parse.
                String title = json.optString("title", "");
                String titleColor = json.optString("title_color", "FFFFFF");
                int titleSize = json.optInt("title_size", 16);
                Footer footer = Footer.Companion.parse(json.optJSONObject("footer"));
                userInfoForm = new UserInfoForm(title, titleColor, titleSize, footer);
            } catch (Exception e) {
                userInfoForm = createDefault();
            }
            return userInfoForm;
        }
        
        @org.jetbrains.annotations.NotNull
        public final UserInfoForm createDefault() {
            return new UserInfoForm("", "FFFFFF", 16, Footer.Companion.empty());
        }
    }
}
