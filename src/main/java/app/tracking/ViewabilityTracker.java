package app.tracking;

/**
 * Receives the playback events of a video ad. The VAST trackers take the track* calls and the open
 * measurement tracker the notify* calls; each ignores the events it has no use for.
 */
public interface ViewabilityTracker {
    /**
     * Every method does nothing by default, so a tracker overrides only the events it uses.
     */
    default void trackAll() {}
    default void trackClose() {}
    default void trackCreativeView() {}
    default void trackFallback() {}
    default void trackComplete() {}
    default void trackFirstQuartile() {}
    default void trackMidpoint() {}
    default void trackNotViewable() {}
    default void trackPause() {}
    default void trackProgress(long pct) {}
    default void trackResume() {}
    default void trackSkip() {}
    default void trackStart() {}
    default void trackThirdQuartile() {}
    default void trackViewable() {}

    /**
     * Loaded, buffering and user interaction exist only as notify* events, with no track*
     * counterpart.
     */
    default void notifyAdFailed() {}
    default void notifyAdLoaded() {}
    default void notifyAdStopped() {}
    default void notifyBufferFinish() {}
    default void notifyBufferStart() {}
    default void notifyComplete() {}
    default void notifyFirstQuartile() {}
    default void notifyMidpoint() {}
    default void notifyPause() {}
    default void notifyProgress(long progress) {}
    default void notifyResume() {}
    default void notifySkipped() {}
    default void notifyStart() {}
    default void notifyThirdQuartile() {}
    default void notifyUserInteraction() {}
}
