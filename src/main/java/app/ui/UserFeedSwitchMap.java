/*
 * Fills seven ordinal-indexed int tables at class initialization, spread over RequestType,
 * FriendshipStatus and EngagementMetric.Availability. Each table is independent, so the same
 * constant can have different labels in different tables, and a constant missing from a table
 * reads 0 there. The six blank finals are assigned in the static block, each created right before
 * it is filled. Class initialization finishes them all before any reader can see them.
 */
package app.ui;

// Ordinal lookup tables used by switch statements over RequestType, FriendshipStatus and metric availability.
public final class UserFeedSwitchMap {
    /**
     * This two-entry RequestType table can be compared with the six-entry table in RequestType$,
     * where userPostFeed and userLikeFeed carry 4 and 5 instead of 1 and 2.
     */
    public static final int[] $SwitchMap$app$model$RequestType = new int[app.model.RequestType.values().length];
    /**
     * This two-entry FriendshipStatus table gives notFollowing 1 and following 2. Everything else,
     * including blockedYou and selfUser, reads 0.
     */
    public static final int[] $SwitchMap$app$model$FriendshipStatus;
    public static final int[] $SwitchMap$app$model$RequestType$;
    public static final int[] $SwitchMap$app$model$FriendshipStatus$;
    /**
     * Every table takes its length from the indexed enum's values().length, so every ordinal stays
     * in range even after constants are added to that enum.
     */
    public static final int[] $SwitchMap$app$model$EngagementMetric$Availability;
    public static final int[] $SwitchMap$app$model$EngagementMetric$Availability$;
    public static final int[] $SwitchMap$app$model$EngagementMetric$Availability$$;

    static {
        $SwitchMap$app$model$RequestType[app.model.RequestType.userPostFeed.ordinal()] = 1;
        $SwitchMap$app$model$RequestType[app.model.RequestType.userLikeFeed.ordinal()] = 2;
        $SwitchMap$app$model$FriendshipStatus = new int[app.model.FriendshipStatus.values().length];
        $SwitchMap$app$model$FriendshipStatus[app.model.FriendshipStatus.notFollowing.ordinal()] = 1;
        $SwitchMap$app$model$FriendshipStatus[app.model.FriendshipStatus.following.ordinal()] = 2;
        // Six constants get 1 to 6 here. fullProfile is 1 in this table but 0 in the first
        // RequestType table, which lists only the two feed types.
        $SwitchMap$app$model$RequestType$ = new int[app.model.RequestType.values().length];
        $SwitchMap$app$model$RequestType$[app.model.RequestType.fullProfile.ordinal()] = 1;
        $SwitchMap$app$model$RequestType$[app.model.RequestType.userReelFromProfile.ordinal()] = 2;
        $SwitchMap$app$model$RequestType$[app.model.RequestType.selfReelMediaViewedByUser.ordinal()] = 3;
        $SwitchMap$app$model$RequestType$[app.model.RequestType.userPostFeed.ordinal()] = 4;
        $SwitchMap$app$model$RequestType$[app.model.RequestType.userLikeFeed.ordinal()] = 5;
        $SwitchMap$app$model$RequestType$[app.model.RequestType.userEngagementMetrics.ordinal()] = 6;
        // In this eight-entry FriendshipStatus table, following is 3, but it is 2 in the first one
        // because sendFollowingRequest comes between them in listing order.
        $SwitchMap$app$model$FriendshipStatus$ = new int[app.model.FriendshipStatus.values().length];
        $SwitchMap$app$model$FriendshipStatus$[app.model.FriendshipStatus.notFollowing.ordinal()] = 1;
        $SwitchMap$app$model$FriendshipStatus$[app.model.FriendshipStatus.sendFollowingRequest.ordinal()] = 2;
        $SwitchMap$app$model$FriendshipStatus$[app.model.FriendshipStatus.following.ordinal()] = 3;
        $SwitchMap$app$model$FriendshipStatus$[app.model.FriendshipStatus.blockedYou.ordinal()] = 4;
        $SwitchMap$app$model$FriendshipStatus$[app.model.FriendshipStatus.blockedByYou.ordinal()] = 5;
        $SwitchMap$app$model$FriendshipStatus$[app.model.FriendshipStatus.deactivated.ordinal()] = 6;
        $SwitchMap$app$model$FriendshipStatus$[app.model.FriendshipStatus.unknown.ordinal()] = 7;
        $SwitchMap$app$model$FriendshipStatus$[app.model.FriendshipStatus.selfUser.ordinal()] = 8;
        // Each of the three Availability tables is its own array with the same four labels:
        // available 1, noData 2, notApplicable 3 and unknown 4. Editing one leaves the others
        // unchanged.
        $SwitchMap$app$model$EngagementMetric$Availability = new int[app.model.EngagementMetric.Availability.values().length];
        $SwitchMap$app$model$EngagementMetric$Availability[app.model.EngagementMetric.Availability.available.ordinal()] = 1;
        $SwitchMap$app$model$EngagementMetric$Availability[app.model.EngagementMetric.Availability.noData.ordinal()] = 2;
        $SwitchMap$app$model$EngagementMetric$Availability[app.model.EngagementMetric.Availability.notApplicable.ordinal()] = 3;
        $SwitchMap$app$model$EngagementMetric$Availability[app.model.EngagementMetric.Availability.unknown.ordinal()] = 4;
        $SwitchMap$app$model$EngagementMetric$Availability$ = new int[app.model.EngagementMetric.Availability.values().length];
        $SwitchMap$app$model$EngagementMetric$Availability$[app.model.EngagementMetric.Availability.available.ordinal()] = 1;
        $SwitchMap$app$model$EngagementMetric$Availability$[app.model.EngagementMetric.Availability.noData.ordinal()] = 2;
        $SwitchMap$app$model$EngagementMetric$Availability$[app.model.EngagementMetric.Availability.notApplicable.ordinal()] = 3;
        $SwitchMap$app$model$EngagementMetric$Availability$[app.model.EngagementMetric.Availability.unknown.ordinal()] = 4;
        $SwitchMap$app$model$EngagementMetric$Availability$$ = new int[app.model.EngagementMetric.Availability.values().length];
        $SwitchMap$app$model$EngagementMetric$Availability$$[app.model.EngagementMetric.Availability.available.ordinal()] = 1;
        $SwitchMap$app$model$EngagementMetric$Availability$$[app.model.EngagementMetric.Availability.noData.ordinal()] = 2;
        $SwitchMap$app$model$EngagementMetric$Availability$$[app.model.EngagementMetric.Availability.notApplicable.ordinal()] = 3;
        $SwitchMap$app$model$EngagementMetric$Availability$$[app.model.EngagementMetric.Availability.unknown.ordinal()] = 4;
    }
}
