package app.model.vast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A VAST VideoClicks entry: its type ("ClickThrough" or "ClickTracking") and its URL.
 */
public final class VideoClick {
    public static final VideoClick.Parser parser = new VideoClick.Parser();
    public final String type;
    public final String url;

    public VideoClick(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public static final class Parser {
        public final List<VideoClick> parseVideoClicks(JSONArray videoClicksJson) {
            List<VideoClick> videoClicks = new ArrayList<>();
            // A null array gives an empty list.
            for (int i = 0; videoClicksJson != null && i < videoClicksJson.length(); i++) {
                JSONObject item = videoClicksJson.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (item != null) {
                    // The URL is read from "value"; a missing key reads as "".
                    videoClicks.add(new VideoClick(item.optString("type"), item.optString("value")));
                }
            }
            return videoClicks;
        }
    }
}
