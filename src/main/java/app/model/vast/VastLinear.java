package app.model.vast;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import kotlin.Metadata;

@Metadata(
        mv = {1, 1, 16},
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u000b\b\0\u0018\0 \u00152\u00020\u0001:\u0001\u0015BC\u0012\b\b\u0002\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0005\u001a\u00020\u0006\u0012\u000e\b\u0002\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b\u0012\u000e\b\u0002\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\b\u00a2\u0006\u0002\u0010\fR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u000eR\u0017\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R\u0017\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\b\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0013\u00a8\u0006\u0016"},
        d2 = {"Lcom/hyprmx/android/sdk/model/vast/HyprVastLinear;", "", "durationInMS", "", "skipOffsetInMS", "mediaFile", "Lcom/hyprmx/android/sdk/model/vast/HyprVastMediaFile;", "trackings", "", "Lcom/hyprmx/android/sdk/model/vast/HyprVastTracking;", "videoClicks", "Lcom/hyprmx/android/sdk/model/vast/HyprVastVideoClick;", "(JJLcom/hyprmx/android/sdk/model/vast/HyprVastMediaFile;Ljava/util/List;Ljava/util/List;)V", "getDurationInMS", "()J", "getMediaFile", "()Lcom/hyprmx/android/sdk/model/vast/HyprVastMediaFile;", "getSkipOffsetInMS", "getTrackings", "()Ljava/util/List;", "getVideoClicks", "Companion", "HyprMX-Mobile-Android-SDK_release"}
)
public final class VastLinear {
    public final long durationInMS;
    public final long skipOffsetInMS;
    public final List<VastTracking> trackings;
    public final List<VideoClick> videoClicks;
    @NotNull
    public static final VastLinear.LinearParser parser = new VastLinear.LinearParser();

    public VastLinear(long durationInMS, long skipOffsetInMS, @NotNull VastMediaFile mediaFile, @NotNull List<VastTracking> trackings, @NotNull List<VideoClick> videoClicks) {
        super();
        this.durationInMS = durationInMS;
        this.skipOffsetInMS = skipOffsetInMS;
        this.trackings = trackings;
        this.videoClicks = videoClicks;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public VastLinear(long durationInMS, long skipOffsetInMS, VastMediaFile mediaFile, List trackings, List videoClicks, int mask) {
        this((mask & 1) != 0 ? 0L : durationInMS, (mask & 2) == 0 ? skipOffsetInMS : 0L, (mask & 4) != 0 ? new VastMediaFile(null, null, 15) : mediaFile,
                (mask & 8) != 0 ? new ArrayList() : trackings, (mask & 16) != 0 ? new ArrayList() : videoClicks);
    }

    public static final class LinearParser {
        @NotNull
        public final VastLinear parse(@Nullable JSONObject linearJson) {
            return linearJson != null
                    ? new VastLinear(linearJson.optLong("Duration"), linearJson.optLong("skipoffset"),
                    VastMediaFile.Companion.fromJson((JSONObject) linearJson.opt("MediaFile")), VastTracking.parser.parseTrackings(linearJson.optJSONArray("Trackings")),
                    VideoClick.parser.parseVideoClicks(linearJson.optJSONArray("VideoClicks"))) : new VastLinear(0L, 0L, null, null, null, 31);
        }

        public LinearParser() {
        }
    }
}
