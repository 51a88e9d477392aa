/*
 * Maps each Orientation constant's ordinal to a case number: PORTRAIT to 1, LANDSCAPE to 2, ANY to
 * 3.
 */
package app.viewcontroller.tasks;

import api.data.Orientation;

public final class OrientationSwitchMap {
    /**
     * Sized by Orientation.values(), so any constant the static block does not set reads as 0.
     */
    public static final int[] WhenMappings = new int[Orientation.values().length];

    static {
        WhenMappings[Orientation.PORTRAIT.ordinal()] = 1;
        WhenMappings[Orientation.LANDSCAPE.ordinal()] = 2;
        WhenMappings[Orientation.ANY.ordinal()] = 3;
    }
}
