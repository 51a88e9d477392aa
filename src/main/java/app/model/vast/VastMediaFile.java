package app.model.vast;

import org.json.JSONObject;

/**
 * A VAST MediaFile: the video URL and its MIME type.
 */
public final class VastMediaFile {
    public static final VastMediaFile.Parser Companion = new VastMediaFile.Parser();
    public final String url;
    public final String type;

    public VastMediaFile(String url, String type) {
        this.url = url;
        this.type = type;
    }

    // Each set bit of mask replaces the matching argument with its default, an empty string.
    public VastMediaFile(String url, String type, int mask) {
        // For example, mask 3 gives ("", ""), and mask 1 empties only url.
        this((mask & 1) != 0 ? "" : url, (mask & 2) != 0 ? "" : type);
    }

    public static final class Parser {
        public final VastMediaFile fromJson(JSONObject mediaFileJson) {
            return mediaFileJson != null
                    ? new VastMediaFile(mediaFileJson.optString("value"), mediaFileJson.optString("type"))
                    : new VastMediaFile(null, null, 3);
        }
    }
}
