/*
 * Builds two independent RequestType tables in one static block. The first labels fourteen
 * constants 1 to 14, and the second labels a five-constant subset 1 to 5. Because labels are
 * assigned per table, the same constant can carry different numbers, and every unlisted constant
 * reads 0 in each.
 */
package app.ui;

// Ordinal lookup tables used by switch statements over RequestType.
public final class InsightListSwitchMap {
    public static final int[] $SwitchMap$app$model$RequestType = new int[app.model.RequestType.values().length];
    public static final int[] $SwitchMap$app$model$RequestType$;

    static {
        $SwitchMap$app$model$RequestType[app.model.RequestType.usersNotFollowedBySelfBack.ordinal()] = 1;
        $SwitchMap$app$model$RequestType[app.model.RequestType.usersNotFollowingSelfBack.ordinal()] = 2;
        $SwitchMap$app$model$RequestType[app.model.RequestType.lostFollowers.ordinal()] = 3;
        $SwitchMap$app$model$RequestType[app.model.RequestType.gainedFollowers.ordinal()] = 4;
        $SwitchMap$app$model$RequestType[app.model.RequestType.recentReelMediaViewList.ordinal()] = 5;
        $SwitchMap$app$model$RequestType[app.model.RequestType.blockers.ordinal()] = 6;
        $SwitchMap$app$model$RequestType[app.model.RequestType.profileViewers.ordinal()] = 7;
        // likersMost and mostLikedPosts appear only in this first table, so they read 0 in the
        // second.
        $SwitchMap$app$model$RequestType[app.model.RequestType.likersMost.ordinal()] = 8;
        $SwitchMap$app$model$RequestType[app.model.RequestType.nonFollowedLikes.ordinal()] = 9;
        $SwitchMap$app$model$RequestType[app.model.RequestType.nonFollowerLikes.ordinal()] = 10;
        $SwitchMap$app$model$RequestType[app.model.RequestType.likeAndCommentDeleters.ordinal()] = 11;
        $SwitchMap$app$model$RequestType[app.model.RequestType.deletedTaggedPosts.ordinal()] = 12;
        $SwitchMap$app$model$RequestType[app.model.RequestType.mostLikedPosts.ordinal()] = 13;
        $SwitchMap$app$model$RequestType[app.model.RequestType.recentViewAnalysis.ordinal()] = 14;
        $SwitchMap$app$model$RequestType$ = new int[app.model.RequestType.values().length];
        // recentReelMediaViewList gets 5 in the first table but 1 here, so a lookup must use the
        // table that matches its switch. profileViewers likewise maps to 7 there and 5 here.
        $SwitchMap$app$model$RequestType$[app.model.RequestType.recentReelMediaViewList.ordinal()] = 1;
        $SwitchMap$app$model$RequestType$[app.model.RequestType.recentViewAnalysis.ordinal()] = 2;
        $SwitchMap$app$model$RequestType$[app.model.RequestType.likeAndCommentDeleters.ordinal()] = 3;
        $SwitchMap$app$model$RequestType$[app.model.RequestType.deletedTaggedPosts.ordinal()] = 4;
        $SwitchMap$app$model$RequestType$[app.model.RequestType.profileViewers.ordinal()] = 5;
    }
}
