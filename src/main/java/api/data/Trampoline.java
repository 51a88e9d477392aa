/*
 * Turns a JSON text into the fields needed for a viewing: an id, a token, a list of URLs, a reward
 * token and a probability. Companion.fromJson reads each field leniently, using empty strings, an
 * empty list or -1 when keys are absent. It hands the page_load_js text to
 * PageLoadJS.Companion.fromJson, whose failures abort the whole parse. Every parse error is
 * rethrown unchanged through the local rethrow helpers rather than wrapped.
 */
package api.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Trampoline {
    @org.jetbrains.annotations.NotNull
    public final java.lang.String viewingId;
    @org.jetbrains.annotations.NotNull
    public final java.lang.String token;
    @org.jetbrains.annotations.NotNull
    public final java.util.List<java.lang.String> urls;
    @org.jetbrains.annotations.NotNull
    public final java.lang.String rewardToken;
    /**
     * Defaults to -1 when the JSON has no numeric probability_of_duration_update, so -1 here can
     * come from an absent key; 0.25 in the JSON is stored as 0.25f.
     */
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
                    // An empty text, which is what optString yields when page_load_js is absent,
                    // short-circuits to empty collections without touching the JSON parser.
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
                    // Once the text is non-empty, a map object is required: getJSONObject throws
                    // when it is absent or not an object.
                    JSONObject mapJson = json.getJSONObject("map");
                    Map<Integer, Integer> map = new HashMap<>();
                    Iterator<String> keys = mapJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        int value = mapJson.getInt(key);
                        // Keys arrive as strings and are converted to integers, so {"3": 7}
                        // becomes 3 -> 7; a non-numeric key throws NumberFormatException, which
                        // propagates through rethrow.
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
                // Text that is not a JSON object throws JSONException here, which rethrow passes
                // on unwrapped.
                JSONObject json = new JSONObject(jsonString);
                // optString returns an empty string for a missing key, so viewingId and token are
                // empty rather than null when absent.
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
                // The value is read as text and parsed in a second step; any error there escapes
                // this method too, so a malformed page_load_js rejects the whole Trampoline.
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
