/*
 * Reports video playback milestones to an OMID MediaEvents object through the ViewabilityTracker
 * interface. Each forwarding method first asserts the main thread and then makes one MediaEvents
 * call. It logs any IllegalStateException that call raises instead of rethrowing it; start and
 * user interaction also catch IllegalArgumentException. Load, failure, stop, buffering and
 * progress notifications are accepted but ignored. The duration and volume given at construction
 * are used only by notifyStart.
 */
package app.om.session;

import app.tracking.ViewabilityTracker;
import app.util.JsonUtils;

import com.hyprmx.android.sdk.assert_.ThreadAssert;
import com.hyprmx.android.sdk.utility.HyprMXLog;
import com.iab.omid.library.jungroup.media.InteractionType;
import com.iab.omid.library.jungroup.media.MediaEvents;

import kotlin.jvm.internal.Intrinsics;

public final class OmVideoTracker implements ViewabilityTracker {
    /**
     * Media duration passed to MediaEvents.start; fixed when the tracker is built.
     */
    public final float duration;
    public final MediaEvents mediaEvents;
    public final ThreadAssert threadAssert;
    /**
     * Player volume passed to MediaEvents.start together with the duration.
     */
    public float videoPlayerVolume;

    /**
     * mediaEvents and threadAssert must be non-null; a null one is reported by name and the
     * constructor throws. Duration and volume are not range-checked here, and notifyStart surfaces
     * any rejection.
     */
    public OmVideoTracker(MediaEvents mediaEvents, float duration, float videoPlayerVolume, ThreadAssert threadAssert) {
        if (mediaEvents == null) {
            Intrinsics.checkNotNullParameter(null, "mediaEvents");
            throw null;
        } else if (threadAssert != null) {
            this.mediaEvents = mediaEvents;
            this.duration = duration;
            this.videoPlayerVolume = videoPlayerVolume;
            this.threadAssert = threadAssert;
        } else {
            Intrinsics.checkNotNullParameter(null, "assert");
            throw null;
        }
    }

    /**
     * Ignored, like the loaded, stopped and buffering notifications below; only playback
     * milestones reach MediaEvents.
     */
    @Override
    public void notifyAdFailed() {
    }

    @Override
    public void notifyAdLoaded() {
    }

    @Override
    public void notifyAdStopped() {
    }

    @Override
    public void notifyBufferFinish() {
    }

    @Override
    public void notifyBufferStart() {
    }

    /**
     * An IllegalStateException from MediaEvents, for example when the session cannot accept this
     * event, is logged and swallowed, so the caller never sees it.
     */
    @Override
    public void notifyComplete() {
        this.threadAssert.runningOnMainThread();
        try {
            MediaEvents mediaEvents = this.mediaEvents;
            mediaEvents.complete();
        } catch (IllegalStateException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video complete with error msg - ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
    }

    /**
     * Quartiles and the midpoint are not derived from notifyProgress, which is ignored; the caller
     * must call each milestone method itself.
     */
    @Override
    public void notifyFirstQuartile() {
        this.threadAssert.runningOnMainThread();
        try {
            MediaEvents mediaEvents = this.mediaEvents;
            mediaEvents.firstQuartile();
        } catch (IllegalStateException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video firstQuartile with error msg - ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
    }

    @Override
    public void notifyMidpoint() {
        this.threadAssert.runningOnMainThread();
        try {
            MediaEvents mediaEvents = this.mediaEvents;
            mediaEvents.midpoint();
        } catch (IllegalStateException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video midpoint with error msg - ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
    }

    /**
     * Pause and resume are passed through as they come; their order is not checked here.
     */
    @Override
    public void notifyPause() {
        this.threadAssert.runningOnMainThread();
        try {
            MediaEvents mediaEvents = this.mediaEvents;
            mediaEvents.pause();
        } catch (IllegalStateException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video pause with error msg - ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
    }

    /**
     * Progress values are discarded; the quartile and midpoint events must be sent through their
     * own methods.
     */
    @Override
    public void notifyProgress(long progress) {
    }

    @Override
    public void notifyResume() {
        this.threadAssert.runningOnMainThread();
        try {
            MediaEvents mediaEvents = this.mediaEvents;
            mediaEvents.resume();
        } catch (IllegalStateException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video resume with error msg - ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
    }

    /**
     * Skip is reported like the other milestones, and any state error is logged only.
     */
    @Override
    public void notifySkipped() {
        this.threadAssert.runningOnMainThread();
        try {
            MediaEvents mediaEvents = this.mediaEvents;
            mediaEvents.skipped();
        } catch (IllegalStateException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video skipped with error msg - ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
    }

    /**
     * Sends the stored duration and volume; MediaEvents rejects an out-of-range value with
     * IllegalArgumentException, which is logged the same way as a state error.
     */
    @Override
    public void notifyStart() {
        this.threadAssert.runningOnMainThread();
        try {
            this.mediaEvents.start(this.duration, this.videoPlayerVolume);
        } catch (IllegalArgumentException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video start with error msg - ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        } catch (IllegalStateException e2) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video start with error msg - ");
            builder.append(e2.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
    }

    /**
     * Same pattern as the other quartile calls: main-thread check, then one MediaEvents call with
     * state errors logged.
     */
    @Override
    public void notifyThirdQuartile() {
        this.threadAssert.runningOnMainThread();
        try {
            MediaEvents mediaEvents = this.mediaEvents;
            mediaEvents.thirdQuartile();
        } catch (IllegalStateException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video thirdQuartile with error msg - ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
    }

    /**
     * Every interaction is reported as a click, whatever the user actually did.
     */
    @Override
    public void notifyUserInteraction() {
        this.threadAssert.runningOnMainThread();
        try {
            this.mediaEvents.adUserInteraction(InteractionType.CLICK);
        } catch (IllegalStateException e) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video adUserInteraction with error msg - ");
            builder.append(e.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        } catch (IllegalArgumentException e2) {
            StringBuilder builder = JsonUtils.newStringBuilder("Error notifying video adUserInteraction with error msg - ");
            builder.append(e2.getLocalizedMessage());
            HyprMXLog.e(builder.toString());
        }
    }
}
