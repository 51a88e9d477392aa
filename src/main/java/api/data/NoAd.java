package api.data;

import org.json.JSONObject;

import app.footer.Footer;

/**
 * What the screen shows when no ad is available: a title and a footer.
 */
public final class NoAd {
    @org.jetbrains.annotations.NotNull
    public final java.lang.String title;
    @org.jetbrains.annotations.NotNull
    public final Footer footer;
    @org.jetbrains.annotations.NotNull
    public static final Companion companion = new Companion();

    public NoAd(@org.jetbrains.annotations.NotNull java.lang.String title, @org.jetbrains.annotations.NotNull Footer footer) {
        this.title = title;
        this.footer = footer;
    }

    public static final class Companion {
        @org.jetbrains.annotations.NotNull
        public final NoAd fromJson(@org.jetbrains.annotations.NotNull JSONObject json) {
            // A missing title becomes empty. A missing footer object reaches Footer's parser as
            // null.
            return new NoAd(json.optString("title", ""), Footer.Companion.parse(json.optJSONObject("footer")));
        }

        @org.jetbrains.annotations.NotNull
        public final NoAd createDefault() {
            // Used when there is no JSON: an empty title and an empty footer.
            return new NoAd("", Footer.Companion.empty());
        }
    }
}
