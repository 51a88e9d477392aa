/*
 * Builds three ordinal-indexed int tables in one static block. The RequestType table has a single
 * entry for closestFriendsInfo, and the Paywall.Source and Paywall.Feature tables give consecutive
 * labels from 1 to the constants listed. The JVM runs the block fully before any other class sees
 * these fields, so a lookup never meets a partly built array. Unlisted constants keep the default
 * 0.
 */
package app.ui;

// Ordinal lookup tables used by switch statements over RequestType and the paywall enums.
public final class ClosestFriendsSwitchMap {
    /**
     * Every RequestType except closestFriendsInfo reads 0 here, so a switch reading this table
     * sees one labelled case and treats all other constants alike.
     */
    public static final int[] $SwitchMap$app$model$RequestType = new int[app.model.RequestType.values().length];
    /**
     * These are blank finals, so each must be assigned exactly once inside the static block before
     * it is indexed. Each array is therefore created right before its fill.
     */
    public static final int[] $SwitchMap$app$purchase$Paywall$Source;
    public static final int[] $SwitchMap$app$purchase$Paywall$Feature;

    static {
        $SwitchMap$app$model$RequestType[app.model.RequestType.closestFriendsInfo.ordinal()] = 1;
        $SwitchMap$app$purchase$Paywall$Source = new int[app.purchase.Paywall.Source.values().length];
        // The stored number is the entry's position in this list, so the sixteen Source constants
        // get 1 through 16 regardless of their declaration order in the enum.
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.UNKNOWN.ordinal()] = 1;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.BLOCKERS.ordinal()] = 2;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.PROFILE_VIEWERS.ordinal()] = 3;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.STORY_VIEWERS.ordinal()] = 4;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.MY_STORIES.ordinal()] = 5;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.ANONYMOUS_STORYWATCH.ordinal()] = 6;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.SUPER_FOLLOW.ordinal()] = 7;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.MY_STORY_DETAIL_VIEWERS.ordinal()] = 8;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.MAIN_SCREEN_TRY_FOR_FREE.ordinal()] = 9;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.OTHER_PROFILE_MY_STORIES.ordinal()] = 10;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.OTHER_PROFILE_LIST.ordinal()] = 11;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.NON_FOLLOWER_LIKES.ordinal()] = 12;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.LIKE_AND_COMMENT_DELETERS.ordinal()] = 13;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.DELETED_TAGGED_POSTS.ordinal()] = 14;
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.SESSION.ordinal()] = 15;
        // RECENT_STORY_VIEW_ANALYSIS is the last listed Source and holds 16. A Source constant
        // with no line here would map to 0.
        $SwitchMap$app$purchase$Paywall$Source[app.purchase.Paywall.Source.RECENT_STORY_VIEW_ANALYSIS.ordinal()] = 16;
        // Sized by Feature's values().length, because this table is indexed by Feature ordinals
        // and Source's length may differ.
        $SwitchMap$app$purchase$Paywall$Feature = new int[app.purchase.Paywall.Feature.values().length];
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.UNKNOWN.ordinal()] = 1;
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.BLOCKERS_AND_PROFILE_VIEWERS.ordinal()] = 2;
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.ANONYMOUS_STORYWATCH.ordinal()] = 3;
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.MY_STORIES.ordinal()] = 4;
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.STORY_VIEWERS.ordinal()] = 5;
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.MY_STORY_DETAIL_VIEWERS.ordinal()] = 6;
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.OTHER_PROFILE_MY_STORIES.ordinal()] = 7;
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.OTHER_PROFILE_LIST.ordinal()] = 8;
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.AD_FREE.ordinal()] = 9;
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.ENGAGEMENT.ordinal()] = 10;
        $SwitchMap$app$purchase$Paywall$Feature[app.purchase.Paywall.Feature.SUPER_FOLLOW.ordinal()] = 11;
    }
}
