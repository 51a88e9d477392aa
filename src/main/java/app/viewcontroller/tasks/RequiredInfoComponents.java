/*
 * Holds what the required-information activity works with as six final public fields: the result
 * listener, the image cache, the platform parameters, the preloaded VAST data, the UI components
 * and the list of required information. Two constructors assign the same six fields. One of them
 * also takes the activity but does not keep it, so both produce objects of the same shape.
 */
package app.viewcontroller.tasks;

import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity;

import java.util.List;

import api.data.RequiredInformation;
import api.data.UiComponents;
import app.image.cache.ImageCacheManager;
import app.parameters.PlatformParameters;
import app.parameters.PreloadedVastData;
import app.presentation.customevent.ActivityResultListener;

public final class RequiredInfoComponents {
    @org.jetbrains.annotations.NotNull()
    public final ActivityResultListener activityResultListener;
    @org.jetbrains.annotations.NotNull()
    public final ImageCacheManager imageCacheManager;
    @org.jetbrains.annotations.NotNull()
    public final PlatformParameters platformData;
    @org.jetbrains.annotations.NotNull()
    public final PreloadedVastData preloadedVastData;
    @org.jetbrains.annotations.NotNull()
    public final UiComponents uiComponents;
    /**
     * The element type is fixed to RequiredInformation, although both constructors accept lists of
     * any subtype through the cast below.
     */
    @org.jetbrains.annotations.NotNull()
    public final List<RequiredInformation> requiredInformation;
    
    /**
     * The SuppressWarnings covers only the list cast at the end. The activity parameter is not
     * used after super().
     */
    @SuppressWarnings("unchecked")
    public RequiredInfoComponents(@org.jetbrains.annotations.NotNull()
    HyprMXRequiredInformationActivity activity, @org.jetbrains.annotations.NotNull()
    ActivityResultListener activityResultListener, @org.jetbrains.annotations.NotNull()
    ImageCacheManager imageCacheManager, @org.jetbrains.annotations.NotNull()
    PlatformParameters platformData, @org.jetbrains.annotations.NotNull()
    PreloadedVastData preloadedVastData, @org.jetbrains.annotations.NotNull()
    UiComponents uiComponents, @org.jetbrains.annotations.NotNull()
    List<? extends RequiredInformation> requiredInformation) {
        super();
        this.activityResultListener = activityResultListener;
        this.imageCacheManager = imageCacheManager;
        this.platformData = platformData;
        this.preloadedVastData = preloadedVastData;
        this.uiComponents = uiComponents;
        // An unchecked cast copies nothing, so this field and the caller share the same list
        // object, and later changes the caller makes to it show through here.
        this.requiredInformation = (List<RequiredInformation>) requiredInformation;
    }

    /**
     * Built before the activity exists.
     */
    @SuppressWarnings("unchecked")
    public RequiredInfoComponents(ActivityResultListener activityResultListener, ImageCacheManager imageCacheManager,
            PlatformParameters platformData, PreloadedVastData preloadedVastData, UiComponents uiComponents,
            List<? extends RequiredInformation> requiredInformation) {
        // Mirrors the other constructor field for field, so objects built by either one hold the
        // same references for the same arguments.
        this.activityResultListener = activityResultListener;
        this.imageCacheManager = imageCacheManager;
        this.platformData = platformData;
        this.preloadedVastData = preloadedVastData;
        this.uiComponents = uiComponents;
        // The same unchecked cast as above, so the list here is shared with the caller and not
        // copied.
        this.requiredInformation = (List<RequiredInformation>) requiredInformation;
    }
}
