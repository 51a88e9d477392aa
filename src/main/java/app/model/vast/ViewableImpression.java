package app.model.vast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A VAST ViewableImpression entry: its type ("Viewable" or "NotViewable") and its pixel URL.
 */
public final class ViewableImpression {
    public final String type;
    public final String url;

    public ViewableImpression(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public static List<ViewableImpression> fromJsonArray(JSONArray viewableImpressionsJson) {
        List<ViewableImpression> viewableImpressions = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; viewableImpressionsJson != null && i < viewableImpressionsJson.length(); i++) {
            JSONObject item = viewableImpressionsJson.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (item != null) {
                // The URL is read from "value"; a missing key reads as "".
                viewableImpressions.add(new ViewableImpression(item.optString("type"), item.optString("value")));
            }
        }
        return viewableImpressions;
    }
}
