/*
 * Fills three ordinal-indexed tables. Two identical ReelList.State tables give archived 1 and
 * inConstruction 2, and one StoryViewersActivity.Filter table labels five filter constants 1 to 5.
 * Unlisted constants in either enum read 0.
 */
package app.ui;

import com.app.followco.activity.StoryViewersActivity;

// Ordinal lookup tables used by switch statements over the reel list state and story viewer filter.
public final class StoryViewerFilterSwitchMap {
    public static final int[] $SwitchMap$app$model$ReelList$State = new int[app.model.ReelList.State.values().length];
    /**
     * This is a blank final, so its array is created in the static block after the first State
     * table is filled. It is a distinct array, not an alias of the first.
     */
    public static final int[] $SwitchMap$app$model$ReelList$State$;
    public static final int[] $SwitchMap$com$app$followco$activity$StoryViewersActivity$Filter;

    static {
        $SwitchMap$app$model$ReelList$State[app.model.ReelList.State.archived.ordinal()] = 1;
        $SwitchMap$app$model$ReelList$State[app.model.ReelList.State.inConstruction.ordinal()] = 2;
        $SwitchMap$app$model$ReelList$State$ = new int[app.model.ReelList.State.values().length];
        $SwitchMap$app$model$ReelList$State$[app.model.ReelList.State.archived.ordinal()] = 1;
        $SwitchMap$app$model$ReelList$State$[app.model.ReelList.State.inConstruction.ordinal()] = 2;
        // Sized from Filter's values().length. notFollowingMe gets 1 and mutualFollowerNonViewers
        // gets 5 by listing order, regardless of their ordinals.
        $SwitchMap$com$app$followco$activity$StoryViewersActivity$Filter = new int[StoryViewersActivity.Filter.values().length];
        $SwitchMap$com$app$followco$activity$StoryViewersActivity$Filter[StoryViewersActivity.Filter.notFollowingMe.ordinal()] = 1;
        $SwitchMap$com$app$followco$activity$StoryViewersActivity$Filter[StoryViewersActivity.Filter.all.ordinal()] = 2;
        $SwitchMap$com$app$followco$activity$StoryViewersActivity$Filter[StoryViewersActivity.Filter.followingMe.ordinal()] = 3;
        $SwitchMap$com$app$followco$activity$StoryViewersActivity$Filter[StoryViewersActivity.Filter.iDontFollow.ordinal()] = 4;
        $SwitchMap$com$app$followco$activity$StoryViewersActivity$Filter[StoryViewersActivity.Filter.mutualFollowerNonViewers.ordinal()] = 5;
    }
}
