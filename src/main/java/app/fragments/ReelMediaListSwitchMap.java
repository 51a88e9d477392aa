/*
 * Holds two tables that each give selfReelMediaLists, selfProfile and reelMediaViewerAnalysis the
 * labels 1, 2 and 3 by ordinal. All other RequestType constants stay at 0.
 */
package app.fragments;

import app.model.RequestType;

// Ordinal lookup tables used by switch statements over RequestType.
public final class ReelMediaListSwitchMap {
    public static final int[] $SwitchMap$app$model$RequestType = new int[RequestType.values().length];
    /**
     * This is a blank final, so its array is created in the static block. It is a separate array
     * from the first table, so a change to one does not affect the other.
     */
    public static final int[] $SwitchMap$app$model$RequestType$;

    static {
        $SwitchMap$app$model$RequestType[RequestType.selfReelMediaLists.ordinal()] = 1;
        $SwitchMap$app$model$RequestType[RequestType.selfProfile.ordinal()] = 2;
        $SwitchMap$app$model$RequestType[RequestType.reelMediaViewerAnalysis.ordinal()] = 3;
        $SwitchMap$app$model$RequestType$ = new int[RequestType.values().length];
        $SwitchMap$app$model$RequestType$[RequestType.selfReelMediaLists.ordinal()] = 1;
        $SwitchMap$app$model$RequestType$[RequestType.selfProfile.ordinal()] = 2;
        $SwitchMap$app$model$RequestType$[RequestType.reelMediaViewerAnalysis.ordinal()] = 3;
    }
}
