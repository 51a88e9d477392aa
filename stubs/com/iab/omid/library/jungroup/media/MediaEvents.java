// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup), which is not served:
// a video ad's playback events; it takes them and sends them nowhere.
package com.iab.omid.library.jungroup.media;

public final class MediaEvents {
    public void start(float duration, float mediaPlayerVolume) {
    }

    public void firstQuartile() {
    }

    public void midpoint() {
    }

    public void thirdQuartile() {
    }

    public void complete() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void skipped() {
    }

    public void adUserInteraction(InteractionType interactionType) {
    }
}
