package app.ui;

// Ordinal lookup table used by switch statements over RequestType.
public final class LikesSortSwitchMap {
    /**
     * Only mostLikedPosts and leastLikedPosts get case numbers; every other RequestType reads as
     * 0, the default branch.
     */
    public static final int[] $SwitchMap$app$model$RequestType = new int[app.model.RequestType.values().length];

    static {
        $SwitchMap$app$model$RequestType[app.model.RequestType.mostLikedPosts.ordinal()] = 1;
        $SwitchMap$app$model$RequestType[app.model.RequestType.leastLikedPosts.ordinal()] = 2;
    }
}
