package api.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Metadata;
import org.json.JSONArray;
import org.json.JSONObject;

@Metadata(d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0007\n\u0002\b\u0011\b\0\u0018\0 \u001d2\u00020\u0001:\u0002\u001d\u001eBK\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00030\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\t\u001a\u00020\n\u0012\u0006\u0010\u000b\u001a\u00020\n\u0012\u0006\u0010\f\u001a\u00020\u0003\u0012\u0006\u0010\r\u001a\u00020\u000e\u00a2\u0006\u0002\u0010\u000fR\u0011\u0010\u000b\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R\u0011\u0010\r\u001a\u00020\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015R\u0011\u0010\f\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0018\u0010\u0017R\u0017\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00030\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\u001aR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u001b\u0010\u0017R\u0011\u0010\t\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u001c\u0010\u0011\u00a8\u0006\u001f"}, d2 = {"Lcom/hyprmx/android/sdk/api/data/Trampoline;",
        "", "viewingId", "", "token", "urls", "", "pageLoadJS",
        "Lcom/hyprmx/android/sdk/api/data/Trampoline$PageLoadJS;", "visitLength", "", "maxPageLoadTimeSec",
        "rewardToken", "probabilityOfDurationUpdate", "",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;Lcom/hyprmx/android/sdk/api/data/Trampoline$PageLoadJS;IILjava/lang/String;F)V",
        "getMaxPageLoadTimeSec", "()I", "getPageLoadJS", "()Lcom/hyprmx/android/sdk/api/data/Trampoline$PageLoadJS;",
        "getProbabilityOfDurationUpdate", "()F", "getRewardToken", "()Ljava/lang/String;", "getToken", "getUrls",
        "()Ljava/util/List;", "getViewingId", "getVisitLength", "Companion", "PageLoadJS",
        "HyprMX-Mobile-Android-SDK_release"}, mv = {1, 1, 16})
public final class Trampoline {
    @org.jetbrains.annotations.NotNull
    public final java.lang.String viewingId;
    @org.jetbrains.annotations.NotNull
    public final java.lang.String token;
    @org.jetbrains.annotations.NotNull
    public final java.util.List<java.lang.String> urls;
    @org.jetbrains.annotations.NotNull
    public final java.lang.String rewardToken;
    public final float probabilityOfDurationUpdate;
    @org.jetbrains.annotations.NotNull
    public static final Companion companion = new Companion();
    
    public Trampoline(@org.jetbrains.annotations.NotNull
    java.lang.String viewingId, @org.jetbrains.annotations.NotNull
    java.lang.String token, @org.jetbrains.annotations.NotNull
    java.util.List<java.lang.String> urls, @org.jetbrains.annotations.NotNull
    PageLoadJS pageLoadJS, @org.jetbrains.annotations.NotNull
    java.lang.String rewardToken, float probabilityOfDurationUpdate) {
        super();
        this.viewingId = viewingId;
        this.token = token;
        this.urls = urls;
        this.rewardToken = rewardToken;
        this.probabilityOfDurationUpdate = probabilityOfDurationUpdate;
    }
    
    @Metadata(d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010 \n\u0002\u0010\u000e\n\0\n\u0002\u0010$\n\u0002\u0010\b\n\u0002\b\u0007\u0018\0 \r2\u00020\u0001:\u0001\rB'\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u0012\u0012\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u0006\u00a2\u0006\u0002\u0010\bR\u0017\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u001d\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\f\u00a8\u0006\u000e"}, d2 = {"Lcom/hyprmx/android/sdk/api/data/Trampoline$PageLoadJS;",
            "", "js", "", "", "map", "", "", "(Ljava/util/List;Ljava/util/Map;)V", "getJs", "()Ljava/util/List;",
            "getMap", "()Ljava/util/Map;", "Companion", "HyprMX-Mobile-Android-SDK_release"}, mv = {1, 1, 16})
    public static final class PageLoadJS {
        @org.jetbrains.annotations.NotNull
        public static final Companion companion = new Companion();
        
        public PageLoadJS(@org.jetbrains.annotations.NotNull
        java.util.List<java.lang.String> js, @org.jetbrains.annotations.NotNull
        java.util.Map<java.lang.Integer, java.lang.Integer> map) {
            super();
        }
        
        public static final class Companion {
            
            @org.jetbrains.annotations.NotNull
            public final PageLoadJS fromJson(@org.jetbrains.annotations.NotNull
            java.lang.String jsonString) {
                try {
                    if (jsonString.length() == 0) {
                        return new PageLoadJS(new ArrayList<>(), new HashMap<>());
                    }
                    JSONObject json = new JSONObject(jsonString);
                    ArrayList<String> js = new ArrayList<>();
                    JSONArray array = json.optJSONArray("js");
                    if (array != null) {
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            js.add(array.getString(i));
                        }
                    }
                    JSONObject mapJson = json.getJSONObject("map");
                    Map<Integer, Integer> map = new HashMap<>();
                    Iterator<String> keys = mapJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        int value = mapJson.getInt(key);
                        map.put(Integer.valueOf(key), value);
                    }
                    return new PageLoadJS(js, map);
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            // Rethrows a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull
        public final Trampoline fromJson(@org.jetbrains.annotations.NotNull
        java.lang.String jsonString) {
            try {
                JSONObject json = new JSONObject(jsonString);
                String viewingId = json.optString("viewing_id");
                String token = json.optString("token");
                ArrayList<String> urls = new ArrayList<>();
                JSONArray array = json.optJSONArray("urls");
                if (array != null) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        urls.add(array.getString(i));
                    }
                }
                PageLoadJS pageLoadJS = PageLoadJS.companion.fromJson(json.optString("page_load_js"));
                // Read but not kept.
                json.optInt("visit_length");
                json.optInt("maximum_page_load_wait_time_in_seconds");
                String rewardToken = json.optString("reward_token");
                float probabilityOfDurationUpdate = (float) json.optDouble("probability_of_duration_update", -1.0);
                return new Trampoline(viewingId, token, urls, pageLoadJS, rewardToken, probabilityOfDurationUpdate);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
