/*
 * Holds one linear VAST entry (duration, skip offset, media file, trackings and video clicks) and
 * builds it from a JSON object through the static parser. Missing parts fall back to defaults
 * instead of failing; when there is no JSON at all, the masked constructor supplies every default.
 */
package app.model.vast;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class VastLinear {
    public final long durationInMS;
    public final long skipOffsetInMS;
    public final VastMediaFile mediaFile;
    public final List<VastTracking> trackings;
    public final List<VideoClick> videoClicks;
    @NotNull
    public static final VastLinear.LinearParser parser = new VastLinear.LinearParser();

    public VastLinear(long durationInMS, long skipOffsetInMS, @NotNull VastMediaFile mediaFile, @NotNull List<VastTracking> trackings, @NotNull List<VideoClick> videoClicks) {
        super();
        this.durationInMS = durationInMS;
        this.skipOffsetInMS = skipOffsetInMS;
        this.mediaFile = mediaFile;
        this.trackings = trackings;
        this.videoClicks = videoClicks;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public VastLinear(long durationInMS, long skipOffsetInMS, VastMediaFile mediaFile, List trackings, List videoClicks, int mask) {
        // The bits are 1 for duration, 2 for skip offset, 4 for media file, 8 for trackings and 16
        // for video clicks. Mask 31 sets all five, so every argument is ignored and each list is a
        // new empty ArrayList.
        this((mask & 1) != 0 ? 0L : durationInMS, (mask & 2) == 0 ? skipOffsetInMS : 0L, (mask & 4) != 0 ? new VastMediaFile(null, null, 15) : mediaFile,
                (mask & 8) != 0 ? new ArrayList() : trackings, (mask & 16) != 0 ? new ArrayList() : videoClicks);
    }

    public static final class LinearParser {
        @NotNull
        public final VastLinear parse(@Nullable JSONObject linearJson) {
            // Keys missing from a present object read as 0 through optLong, while a null object
            // returns the fully defaulted instance.
            return linearJson != null
                    ? new VastLinear(linearJson.optLong("Duration"), linearJson.optLong("skipoffset"),
                    VastMediaFile.Companion.fromJson((JSONObject) linearJson.opt("MediaFile")), VastTracking.parser.parseTrackings(linearJson.optJSONArray("Trackings")),
                    VideoClick.parser.parseVideoClicks(linearJson.optJSONArray("VideoClicks"))) : new VastLinear(0L, 0L, null, null, null, 31);
        }

        public LinearParser() {
        }
    }
}
