/*
 * Declares the services shared across ads: the Android context, a coroutine scope, network,
 * consent and error controllers, caches, platform data and user identity. It also declares three
 * factory methods that build presenters and UI component holders. Apart from the factories,
 * setAdState is the only member that is not a getter, so the ad-state object is the one value here
 * that callers can replace. AdPresenter extends this interface, and AdPresenterImpl forwards each
 * member to a wrapped instance.
 */
package app.core;

import android.content.Context;

import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf;
import com.hyprmx.android.sdk.assert_.ThreadAssert;
import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.network.NetworkController;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.ReceiveChannel;

import api.data.Ad;
import api.data.RequiredInformation;
import api.data.UiComponents;
import app.analytics.AdClosedHandler;
import app.analytics.EventMarker;
import app.cache.preload.CacheClearerHolder;
import app.cache.preload.MraidController;
import app.cache.preload.PreloadController;
import app.consent.ConsentControllerIf;
import app.image.cache.ImageCacheManager;
import app.image.cache.StorePictureManager;
import app.initialization.InitializationControllerIf;
import app.initialization.JavascriptResponseMarker;
import app.om.session.OmSdkService;
import app.parameters.PlatformParameters;
import app.parameters.PreloadedVastData;
import app.placement.controller.PlacementJsBridge;
import app.powersavemode.PowerSaveModeListener;
import app.preferences.PreferencesControllerIf;
import app.presentation.customevent.ActivityResultListener;
import app.viewcontroller.tasks.RequiredInfoComponents;
import app.viewcontroller.tasks.NoOffersComponents;
import vast.tracking.TrampolineEvent;

public interface ApplicationModule {
    ConsentControllerIf getEnvironment();

    MraidController getNetworkClient();

    CacheClearerHolder getStorage();

    PowerSaveModeListener getEventLog();

    PlatformParameters getPlatformData();

    CoroutineScope getScope();

    EventMarker getPreloadCache();

    PlacementJsBridge getAdPresenterFactory();

    JavascriptResponseMarker getUserData();

    ClientErrorControllerIf getClientErrorController();

    String getSdkVersion();

    /**
     * Takes the module to build from as an explicit argument, so an implementation can build a
     * presenter around a module other than itself.
     */
    AdPresenter createViewController(ApplicationModule applicationModule, Ad ad, ActivityResultListener activityResultListener, String str, long j, String str2, ReceiveChannel<? extends TrampolineEvent> pVar, AdClosedHandler adClosedHandler);

    NoOffersComponents createUiComponents(ActivityResultListener activityResultListener, UiComponents uiComponents);

    RequiredInfoComponents createPlacementPresenter(ActivityResultListener activityResultListener, ImageCacheManager imageCacheManager2, PlatformParameters platformParameters, PreloadedVastData preloadedVastData, UiComponents uiComponents, List<? extends RequiredInformation> list);

    /**
     * getAdState and setAdState form the only read-write pair; every other getter offers read
     * access only.
     */
    OmSdkService getAdState();

    void setAdState(OmSdkService omSdkService);

    ImageCacheManager getImageCacheManager();

    String getUserId();

    Context getContext();

    Session getSession();

    NetworkController getNetworkController();

    Configuration getConfiguration();

    ThreadAssert getThreadAssert();

    ConsentStatus getConsentStatus();

    PreferencesControllerIf getTimeSpentRecorder();

    PreloadedVastData getPreloadedVastData();

    StorePictureManager getAdEventSink();

    PreloadController getPlatformTools();

    InitializationControllerIf getActivityLauncher();
}
