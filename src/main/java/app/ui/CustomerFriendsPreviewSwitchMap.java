package app.ui;

// Ordinal lookup table used by switch statements over RequestType.
public final class CustomerFriendsPreviewSwitchMap {
    /**
     * Single case: customerFriendsPreview is 1, every other RequestType is 0 and takes the default
     * branch.
     */
    public static final int[] $SwitchMap$app$model$RequestType = new int[app.model.RequestType.values().length];

    static {
        $SwitchMap$app$model$RequestType[app.model.RequestType.customerFriendsPreview.ordinal()] = 1;
    }
}
