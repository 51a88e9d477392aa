package app.ui;

// Ordinal lookup table used by switch statements over RequestType.
public final class SuperFollowStateSwitchMap {
    /**
     * Single case: superFollowState is 1, all other RequestType constants read 0.
     */
    public static final int[] $SwitchMap$app$model$RequestType = new int[app.model.RequestType.values().length];

    static {
        $SwitchMap$app$model$RequestType[app.model.RequestType.superFollowState.ordinal()] = 1;
    }
}
