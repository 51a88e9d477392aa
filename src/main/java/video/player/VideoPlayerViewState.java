package video.player;

/**
 * Each event the player view emits is a subclass of this type.
 */
public abstract class VideoPlayerViewState {
    public VideoPlayerViewState() {
    }

    /**
     * An event for the view being attached.
     */
    public static final class ViewAttached extends VideoPlayerViewState {

        /**
         * Use INSTANCE. These event classes define no equals, so two instances compare by
         * identity.
         */
        public static final VideoPlayerViewState.ViewAttached INSTANCE = new
                VideoPlayerViewState.ViewAttached();
        public ViewAttached() {
        }
    }

    /**
     * An event for the video playing to its end.
     */
    public static final class VideoCompleted extends VideoPlayerViewState {
        public static final VideoPlayerViewState.VideoCompleted INSTANCE =
                new VideoPlayerViewState.VideoCompleted();

        public VideoCompleted() {
        }
    }

    /**
     * An event for an error during playback.
     */
    public static final class VideoPlaybackError extends VideoPlayerViewState {
        public static final VideoPlayerViewState.VideoPlaybackError INSTANCE =
                new VideoPlayerViewState.VideoPlaybackError();

        public VideoPlaybackError() {
        }
    }

    /**
     * An event for a click on the root layout.
     */
    public static final class RootLayoutClicked extends VideoPlayerViewState {
        public static final VideoPlayerViewState.RootLayoutClicked INSTANCE
                = new VideoPlayerViewState.RootLayoutClicked();

        public RootLayoutClicked() {
        }
    }

    /**
     * An event corresponding to the close button being clicked.
     */
    public static final class CloseButtonClicked extends VideoPlayerViewState {
        public static final VideoPlayerViewState.CloseButtonClicked INSTANCE
                = new VideoPlayerViewState.CloseButtonClicked();

        public CloseButtonClicked() {
        }
    }

    /**
     * An event corresponding to the video being paused.
     */
    public static final class VideoPaused extends VideoPlayerViewState {
        /**
         * Position at which the video was paused.
         */
        public final int seekPosition;

        public VideoPaused(int seekPosition) {
            super();
            this.seekPosition = seekPosition;
        }

        @Override
        public String toString() {
            return "VideoPaused(seekPosition=" + this.seekPosition + ")";
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(this.seekPosition);
        }

        @Override
        public boolean equals(Object other) {
            // Two VideoPaused events are equal when their positions match, even if they are
            // different objects.
            if (this != other) {
                return other instanceof VideoPlayerViewState.VideoPaused
                        && this.seekPosition == ((VideoPlayerViewState.VideoPaused)other).seekPosition;
            }
            return true;
        }
    }
}
