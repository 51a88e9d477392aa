/*
 * Reports sampled playback progress to the event controller; every other ViewabilityTracker
 * callback does nothing. trackProgress ignores non-positive values and picks a sampling
 * probability. When a call is sampled, it sends the viewing token, the viewing id and the progress
 * value as a duration update.
 */
package vast.tracking;

import app.analytics.DefaultEventController;
import app.analytics.EventMarker;
import app.image.cache.AppUtils;
import app.tracking.ViewabilityTracker;

import com.hyprmx.android.sdk.assert_.ThreadAssert;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

/**
 * A tracker that samples progress events and reports them to the event controller.
 */
public final class ViewingEventReporter implements ViewabilityTracker {
    public final EventMarker eventController;
    /**
     * A value of -1 makes trackProgress fall back to the default rate.
     */
    public final float sampleRate;
    public final Random random;
    public final String viewingToken;
    public final String viewingId;
    public final ThreadAssert threadAssert;

    /**
     * eventController must be a DefaultEventController at runtime, since trackProgress casts it.
     */
    public ViewingEventReporter(EventMarker eventController, float sampleRate, String viewingToken, String viewingId, ThreadAssert threadAssert) {
        super();
        if (eventController == null) {
            Intrinsics.checkNotNullParameter(null, "eventController");
            throw null;
        }
        if (viewingToken == null) {
            Intrinsics.checkNotNullParameter(null, "viewingToken");
            throw null;
        }
        if (viewingId == null) {
            Intrinsics.checkNotNullParameter(null, "viewingId");
            throw null;
        }
        if (threadAssert == null) {
            Intrinsics.checkNotNullParameter(null, "assert");
            throw null;
        }
        this.eventController = eventController;
        this.sampleRate = sampleRate;
        this.viewingToken = viewingToken;
        this.viewingId = viewingId;
        this.threadAssert = threadAssert;
        // One generator per reporter, used only for sampling decisions.
        this.random = new Random();
    }

    @Override
    public void trackAll() {
    }

    @Override
    public void trackClose() {
    }

    @Override
    public void trackCreativeView() {
    }

    @Override
    public void trackFallback() {
    }

    @Override
    public void trackComplete() {
    }

    @Override
    public void trackFirstQuartile() {
    }

    @Override
    public void trackMidpoint() {
    }

    @Override
    public void trackNotViewable() {
    }

    @Override
    public void trackPause() {
    }

    @Override
    public void trackProgress(long pct) {
        // Zero and negative progress return early, before the main-thread assertion.
        if (pct <= 0) {
            return;
        }
        // Progress reports that pass the early return must come from the main thread.
        this.threadAssert.runningOnMainThread();
        // 20% default sampling
        boolean sampleIsCorrect = (AppUtils.INSTANCE.getScale() >= 0
                ? this.random.nextFloat() < AppUtils.INSTANCE.getScale()
                : this.sampleRate != -1
                ? this.random.nextFloat() < this.sampleRate
                : this.random.nextFloat() <= 0.2f);
        // The AppUtils scale wins when it is zero or more, then sampleRate unless it is -1, then
        // the 20% default. nextFloat returns values in [0, 1), so a rate of 1.0 always sends and
        // 0.0 never does. For example, scale -1 with sampleRate 0.5 sends about half the calls.
        if (sampleIsCorrect) {
            ((DefaultEventController) this.eventController).sendDurationUpdateTracking(this.viewingToken, this.viewingId, String.valueOf(pct));
        }
    }

    @Override
    public void trackResume() {
    }

    @Override
    public void trackSkip() {
    }

    @Override
    public void trackStart() {
    }

    @Override
    public void trackThirdQuartile() {
    }

    @Override
    public void trackViewable() {
    }
}
