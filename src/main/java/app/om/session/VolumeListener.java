/*
 * Receives volume changes, which VolumeObserver reports as a fraction of the maximum.
 */
package app.om.session;

public interface VolumeListener {
    void onVolumeChanged(float newVolume);
}
