package video.player;

/**
 * View of the video player.
 */
public interface VideoPlayerView {
}
