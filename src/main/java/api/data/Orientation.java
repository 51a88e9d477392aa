package api.data;

/**
 * The screen orientations an ad allows.
 */
public enum Orientation {
    PORTRAIT,
    LANDSCAPE,
    /**
     * ANY: the ad does not fix the screen orientation.
     */
    ANY
}
