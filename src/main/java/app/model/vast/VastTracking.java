package app.model.vast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A VAST Tracking entry: the event name, its pixel URL and, for progress events, the offset in ms.
 */
public final class VastTracking {
    public static final VastTracking.Parser parser = new VastTracking.Parser();
    public final String event;
    public final String url;
    public final long offset;

    public VastTracking(String event, String url, long offset) {
        this.event = event;
        this.url = url;
        this.offset = offset;
    }

    public static final class Parser {
        public final List<VastTracking> parseTrackings(JSONArray trackingsJson) {
            List<VastTracking> trackings = new ArrayList<>();
            // A null array gives an empty list.
            for (int i = 0; trackingsJson != null && i < trackingsJson.length(); i++) {
                JSONObject item = trackingsJson.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (item != null) {
                    // The URL is read from "value". A missing key reads as "", and a missing
                    // offset as 0.
                    trackings.add(new VastTracking(item.optString("event"), item.optString("value"), item.optLong("offset")));
                }
            }
            return trackings;
        }
    }
}
