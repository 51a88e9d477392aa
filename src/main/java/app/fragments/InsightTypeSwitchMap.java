/*
 * Builds, once at class initialization, a table that turns a RequestType constant into a small
 * case number. A reader looks up the constant's ordinal() and branches on the stored int. Fifteen
 * constants get labels 1 to 15 in the order listed, and every other constant keeps the array's
 * default 0.
 */
package app.fragments;

import app.model.RequestType;

// Ordinal lookup table used by switch statements over RequestType.
public final class InsightTypeSwitchMap {
    /**
     * The size comes from values().length when the class loads, so every ordinal is a valid index
     * even after constants are added to the enum. Removing or renaming a listed constant stops
     * this class from compiling.
     */
    public static final int[] $SwitchMap$app$model$RequestType = new int[RequestType.values().length];

    static {
        $SwitchMap$app$model$RequestType[RequestType.usersNotFollowedBySelfBack.ordinal()] = 1;
        $SwitchMap$app$model$RequestType[RequestType.usersNotFollowingSelfBack.ordinal()] = 2;
        $SwitchMap$app$model$RequestType[RequestType.lostFollowers.ordinal()] = 3;
        $SwitchMap$app$model$RequestType[RequestType.gainedFollowers.ordinal()] = 4;
        $SwitchMap$app$model$RequestType[RequestType.recentReelMediaViewList.ordinal()] = 5;
        $SwitchMap$app$model$RequestType[RequestType.recentViewAnalysis.ordinal()] = 6;
        $SwitchMap$app$model$RequestType[RequestType.blockers.ordinal()] = 7;
        $SwitchMap$app$model$RequestType[RequestType.profileViewers.ordinal()] = 8;
        $SwitchMap$app$model$RequestType[RequestType.selfProfile.ordinal()] = 9;
        $SwitchMap$app$model$RequestType[RequestType.activeReelData.ordinal()] = 10;
        $SwitchMap$app$model$RequestType[RequestType.selfViewerExistingReelMediaList.ordinal()] = 11;
        $SwitchMap$app$model$RequestType[RequestType.nonFollowedLikes.ordinal()] = 12;
        $SwitchMap$app$model$RequestType[RequestType.nonFollowerLikes.ordinal()] = 13;
        $SwitchMap$app$model$RequestType[RequestType.likeAndCommentDeleters.ordinal()] = 14;
        $SwitchMap$app$model$RequestType[RequestType.deletedTaggedPosts.ordinal()] = 15;
    }
}
