/*
 * Runs when the video is prepared: it detaches itself and seeks to the stored position. Playback
 * then starts at once for position 0, or after the seek completes for any other position.
 */
package video.player;

import android.media.MediaPlayer;
import android.os.Build;

import app.util.JsonUtils;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int seekPosition;
    public final VideoPlayerLayout videoPlayerLayout;
    public VideoPreparedListener(VideoPlayerLayout videoPlayerLayout, int seekPosition) {
        this.videoPlayerLayout = videoPlayerLayout;
        this.seekPosition = seekPosition;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        HyprMXLog.d("Video view has prepared.");
        // Removing the listener means later preparations do not repeat this seek and start.
        this.videoPlayerLayout.videoView.setOnPreparedListener((MediaPlayer.OnPreparedListener) null);
        // The MediaPlayer seekTo with a mode argument exists only from API 26; older versions seek
        // through the VideoView.
        if (Build.VERSION.SDK_INT >= 26) {
            mediaPlayer.seekTo(this.seekPosition, 3);
        } else {
            this.videoPlayerLayout.videoView.seekTo(this.seekPosition);
        }
        // Position 0 needs no wait, so playback starts right away and no seek listener is set.
        if (this.seekPosition == 0) {
            HyprMXLog.d("Starting video from beginning.");
            this.videoPlayerLayout.videoView.start();
            return;
        }
        // For other positions playback starts only once the seek has landed, and the log records
        // both the view's and the player's reported position.
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public final void onSeekComplete(MediaPlayer player) {
                StringBuilder sb = JsonUtils.newStringBuilder("Seek completed.  Resuming video from ")
                        .append(videoPlayerLayout.videoView.getCurrentPosition()).append(". ");
                MediaPlayer mediaPlayer2 = mediaPlayer;
                Intrinsics.checkNotNullExpressionValue((Object) mediaPlayer2, "mediaPlayer");
                HyprMXLog.d(sb.append(mediaPlayer2.getCurrentPosition()).toString());
                player.start();
            }
        });
    }
}
