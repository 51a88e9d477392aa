/*
 * Bundles the activity result listener and the UI components used by the no-offers activity into
 * one holder with final public fields. Two constructors fill the same two fields.
 */
package app.viewcontroller.tasks;

import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity;

import api.data.UiComponents;
import app.presentation.customevent.ActivityResultListener;

public final class NoOffersComponents {
    @org.jetbrains.annotations.NotNull()
    public final ActivityResultListener activityResultListener;
    @org.jetbrains.annotations.NotNull()
    public final UiComponents uiComponents;
    
    /**
     * The activity argument is accepted but never stored; only the listener and components reach
     * the fields, so an object built here matches one built by the two-argument constructor.
     */
    public NoOffersComponents(@org.jetbrains.annotations.NotNull()
    HyprMXNoOffersActivity activity, @org.jetbrains.annotations.NotNull()
    ActivityResultListener activityResultListener, @org.jetbrains.annotations.NotNull()
    UiComponents uiComponents) {
        super();
        this.activityResultListener = activityResultListener;
        this.uiComponents = uiComponents;
    }

    /**
     * Built before the activity exists.
     */
    public NoOffersComponents(ActivityResultListener activityResultListener, UiComponents uiComponents) {
        // Assigns the fields with no null checks, unlike the annotated parameters of the other
        // constructor.
        this.activityResultListener = activityResultListener;
        this.uiComponents = uiComponents;
    }
}
