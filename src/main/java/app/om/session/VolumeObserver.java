/*
 * Watches for content changes and, on each one, reads the music stream volume from AudioManager.
 * When the reading differs from the last stored value, it stores the new value and passes the
 * listener that level divided by the maximum volume.
 */
package app.om.session;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeObserver extends ContentObserver {
    public final VolumeListener volumeChangeListener;
    public final int maxVolume;
    public final AudioManager audioManager;
    /**
     * Last volume seen; it starts at the constructor value, so a first reading equal to it is not
     * reported.
     */
    public int currentVolume;

    public VolumeObserver(Handler handler, AudioManager audioManager, VolumeListener volumeListener, int currentVolume, int maxVolume, int defaultsMask) {
        super(handler);
        // Mask bits 8 and 16 take the current and maximum music stream volume as defaults
        currentVolume = (defaultsMask & 8) != 0 ? audioManager.getStreamVolume(3) : currentVolume;
        maxVolume = (defaultsMask & 16) != 0 ? audioManager.getStreamMaxVolume(3) : maxVolume;
        // Each null argument is reported by name through Intrinsics before the throw.
        if (handler == null) {
            Intrinsics.checkNotNullParameter(null, "handler");
            throw null;
        } else if (audioManager == null) {
            Intrinsics.checkNotNullParameter(null, "audioManager");
            throw null;
        } else if (volumeListener != null) {
            this.audioManager = audioManager;
            this.volumeChangeListener = volumeListener;
            this.currentVolume = currentVolume;
            this.maxVolume = maxVolume;
        } else {
            Intrinsics.checkNotNullParameter(null, "volumeChangeListener");
            throw null;
        }
    }

    @Override
    public void onChange(boolean z) {
        // Stream 3 is AudioManager.STREAM_MUSIC, the same stream the constructor defaults read.
        int streamVolume = this.audioManager.getStreamVolume(3);
        // Repeated change callbacks with an unchanged level are filtered out here.
        if (streamVolume != this.currentVolume) {
            this.currentVolume = streamVolume;
            // With a maximum of 15 and a new level of 5, the listener gets about 0.33; a maximum
            // of 0 would give infinity or NaN.
            this.volumeChangeListener.onVolumeChanged(((float) streamVolume) / ((float) this.maxVolume));
        }
    }
}
