/*
 * Wraps a shared ApplicationModule together with the objects that belong to one ad. Every call
 * defined by ApplicationModule, including the three factory methods and setAdState, is passed
 * straight to the wrapped module, so all presenters built on it share that state. The AdPresenter
 * getters return fields fixed in the constructor. The constructor fills several of those fields
 * with defaults chosen by bits of its last int argument, and some defaults are built from the
 * wrapped module's preload cache, scope or context.
 */
package app.core;

import android.content.Context;
import android.os.Build;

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
import app.image.cache.InternetConnectionDialog;
import app.image.cache.InternetConnectionDialogImpl;
import app.image.cache.MraidJSInterface;
import app.image.cache.StorePictureManager;
import app.initialization.InitializationControllerIf;
import app.initialization.JavascriptResponseMarker;
import app.network.monitor.DefaultNetworkMonitor;
import app.network.monitor.ListenerRegistry;
import app.network.monitor.NetworkRequestMonitor;
import app.om.session.OmSdkService;
import app.parameters.PlatformParameters;
import app.parameters.PreloadedVastData;
import app.placement.controller.PlacementJsBridge;
import app.powersavemode.PowerSaveModeListener;
import app.preferences.PreferencesControllerIf;
import app.presentation.customevent.ActivityResultListener;
import app.tracking.PageTimeRecorder;
import app.tracking.VideoTrackingDelegate;
import app.viewcontroller.tasks.BrowserWebViewClient;
import app.viewcontroller.tasks.DelayedScheduler;
import app.viewcontroller.tasks.PageReadyTimerImpl;
import app.viewcontroller.tasks.RequiredInfoComponents;
import app.viewcontroller.tasks.NoOffersComponents;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import vast.tracking.TrampolineEvent;

public final class AdPresenterImpl implements AdPresenter, ApplicationModule {
    /**
     * The shared module behind every delegated getter and factory call; it is set once and never
     * replaced.
     */
    public final ApplicationModule applicationModule;
    public final Ad ad;
    public final ActivityResultListener activityResultListener;
    public final String adId;
    public final long timestamp;
    public final String catalogFrameParams;
    public final PageTimeRecorder pageTimeRecorder;
    /**
     * This class holds the channel for others to read but never receives from it itself.
     */
    public final ReceiveChannel<TrampolineEvent> trampolineChannel;
    public final AdClosedHandler adProgressTracking;
    public final BrowserWebViewClient webviewClient;
    public final MraidJSInterface mraidJSInterface;
    public final DelayedScheduler pageReadyTimer;
    public final InternetConnectionDialog internetConnectionDialog;
    public final ListenerRegistry networkConnectionMonitor;
    public final VideoTrackingDelegate videoTrackingDelegate;

    /**
     * Each set bit in i2 discards the matching argument and builds a default instead; the bit
     * value is 2 raised to the argument's zero-based position, e.g. 64 = 2^6 for pageTimeRecorder
     * and 8192 = 2^13 for the network monitor. So i2 = 64 | 8192 = 8256 replaces only those two
     * and keeps the passed webview client, timer and the rest.
     */
    public AdPresenterImpl(ApplicationModule applicationModule, Ad ad, ActivityResultListener activityResultListener, String adId, long j2, String catalogFrameParams, PageTimeRecorder pageTimeRecorder, ReceiveChannel trampolineChannel, AdClosedHandler adProgressTracking, BrowserWebViewClient browserWebViewClient, MraidJSInterface mraidInterface, DelayedScheduler pageReadyTimer, InternetConnectionDialog internetConnectionDialog, ListenerRegistry listenerRegistry, VideoTrackingDelegate videoTrackingDelegate, Function4 function4, int i2) {
        // The default recorder is built around the wrapped module's preload cache, the same object
        // getPreloadCache returns.
        PageTimeRecorder pageTimeRecorder2 = (i2 & 64) != 0 ? new PageTimeRecorder(applicationModule.getPreloadCache()) : pageTimeRecorder;
        BrowserWebViewClient browserWebViewClient2 = (i2 & 512) != 0 ? new BrowserWebViewClient() : browserWebViewClient;
        MraidJSInterface mraidShowInterface = (i2 & 1024) != 0 ? new MraidJSInterface() : mraidInterface;
        // The default timer runs in the wrapped module's coroutine scope, so it lives only as long
        // as that scope.
        DelayedScheduler pageReadyTimer2 = (i2 & 2048) != 0 ? new PageReadyTimerImpl(applicationModule.getScope()) : pageReadyTimer;
        InternetConnectionDialog internetConnectionDialog2 = (i2 & 4096) != 0 ? new InternetConnectionDialogImpl() : internetConnectionDialog;
        ListenerRegistry listenerRegistry2;
        if ((i2 & 8192) != 0) {
            // The monitor is built from the module's context, so the module must already supply a
            // context whenever this bit is set.
            Context context = applicationModule.getContext();
            // Devices below API 24 use the legacy connectivity monitor
            if (Build.VERSION.SDK_INT >= 24) {
                listenerRegistry2 = new DefaultNetworkMonitor(context);
            } else {
                listenerRegistry2 = new NetworkRequestMonitor(context);
            }
        } else {
            listenerRegistry2 = listenerRegistry;
        }
        VideoTrackingDelegate videoTrackingDelegate2 = (i2 & 16384) != 0 ? new VideoTrackingDelegate() : videoTrackingDelegate;
        // The default is the shared PresenterFactory.INSTANCE, which builds a ClosableNavWebView
        // from its four arguments.
        Function4 createHyprMXWebViewWithClosableNavBar = (i2 & 32768) != 0 ? PresenterFactory.INSTANCE : function4;
        // The checks run on the resolved values, so a null argument whose default bit is set
        // passes, while a null with its bit clear throws here.
        Intrinsics.checkParameterIsNotNull(applicationModule, "applicationModule");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(activityResultListener, "activityResultListener");
        Intrinsics.checkParameterIsNotNull(catalogFrameParams, "catalogFrameParams");
        Intrinsics.checkParameterIsNotNull(pageTimeRecorder2, "pageTimeRecorder");
        Intrinsics.checkParameterIsNotNull(trampolineChannel, "trampolineChannel");
        Intrinsics.checkParameterIsNotNull(adProgressTracking, "adProgressTracking");
        Intrinsics.checkParameterIsNotNull(browserWebViewClient2, "webviewClient");
        Intrinsics.checkParameterIsNotNull(mraidShowInterface, "mraidJSInterface");
        Intrinsics.checkParameterIsNotNull(pageReadyTimer2, "pageReadyTimer");
        Intrinsics.checkParameterIsNotNull(internetConnectionDialog2, "internetConnectionDialog");
        Intrinsics.checkParameterIsNotNull(listenerRegistry2, "networkConnectionMonitor");
        Intrinsics.checkParameterIsNotNull(videoTrackingDelegate2, "videoTrackingDelegate");
        Intrinsics.checkParameterIsNotNull(createHyprMXWebViewWithClosableNavBar, "createHyprMXWebViewWithClosableNavBar");
        this.applicationModule = applicationModule;
        this.ad = ad;
        this.activityResultListener = activityResultListener;
        this.adId = adId;
        this.timestamp = j2;
        this.catalogFrameParams = catalogFrameParams;
        this.pageTimeRecorder = pageTimeRecorder2;
        this.trampolineChannel = trampolineChannel;
        this.adProgressTracking = adProgressTracking;
        this.webviewClient = browserWebViewClient2;
        this.mraidJSInterface = mraidShowInterface;
        this.pageReadyTimer = pageReadyTimer2;
        this.internetConnectionDialog = internetConnectionDialog2;
        this.networkConnectionMonitor = listenerRegistry2;
        this.videoTrackingDelegate = videoTrackingDelegate2;
    }

    /**
     * Passes the caller's applicationModule argument on unchanged rather than substituting this,
     * so the new presenter is built around whatever module the caller chose; the wrapped module
     * does the construction.
     */
    @Override
    public AdPresenter createViewController(ApplicationModule applicationModule, Ad ad, ActivityResultListener activityResultListener, String str, long j2, String str2, ReceiveChannel<? extends TrampolineEvent> pVar, AdClosedHandler adClosedHandler) {
        Intrinsics.checkParameterIsNotNull(applicationModule, "applicationModule");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(activityResultListener, "activityResultListener");
        Intrinsics.checkParameterIsNotNull(str2, "catalogFrameParams");
        Intrinsics.checkParameterIsNotNull(pVar, "trampolineChannel");
        Intrinsics.checkParameterIsNotNull(adClosedHandler, "adProgressTracking");
        return this.applicationModule.createViewController(applicationModule, ad, activityResultListener, str, j2, str2, pVar, adClosedHandler);
    }

    /**
     * Like the other two factory methods, this one checks its arguments for null here and leaves
     * building the result to the wrapped module.
     */
    @Override
    public NoOffersComponents createUiComponents(ActivityResultListener activityResultListener, UiComponents uiComponents) {
        Intrinsics.checkParameterIsNotNull(activityResultListener, "activityResultListener");
        Intrinsics.checkParameterIsNotNull(uiComponents, "uiComponents");
        return this.applicationModule.createUiComponents(activityResultListener, uiComponents);
    }

    @Override
    public RequiredInfoComponents createPlacementPresenter(ActivityResultListener activityResultListener, ImageCacheManager imageCacheManager2, PlatformParameters platformParameters, PreloadedVastData preloadedVastData, UiComponents uiComponents, List<? extends RequiredInformation> list) {
        Intrinsics.checkParameterIsNotNull(activityResultListener, "activityResultListener");
        Intrinsics.checkParameterIsNotNull(imageCacheManager2, "imageCacheManager");
        Intrinsics.checkParameterIsNotNull(platformParameters, "platformData");
        Intrinsics.checkParameterIsNotNull(preloadedVastData, "preloadedVastData");
        Intrinsics.checkParameterIsNotNull(uiComponents, "uiComponents");
        Intrinsics.checkParameterIsNotNull(list, "requiredInformation");
        return this.applicationModule.createPlacementPresenter(activityResultListener, imageCacheManager2, platformParameters, preloadedVastData, uiComponents, list);
    }

    /**
     * Getters not backed by a field of this class ask the wrapped module on each call, so their
     * results follow any change in that module's state.
     */
    @Override
    public ConsentControllerIf getEnvironment() {
        return this.applicationModule.getEnvironment();
    }

    @Override
    public MraidController getNetworkClient() {
        return this.applicationModule.getNetworkClient();
    }

    @Override
    public CacheClearerHolder getStorage() {
        return this.applicationModule.getStorage();
    }

    @Override
    public PowerSaveModeListener getEventLog() {
        return this.applicationModule.getEventLog();
    }

    @Override
    public PlatformParameters getPlatformData() {
        return this.applicationModule.getPlatformData();
    }

    /**
     * The same scope the default page-ready timer was created in.
     */
    @Override
    public CoroutineScope getScope() {
        return this.applicationModule.getScope();
    }

    /**
     * The same object the default PageTimeRecorder was built around.
     */
    @Override
    public EventMarker getPreloadCache() {
        return this.applicationModule.getPreloadCache();
    }

    @Override
    public PlacementJsBridge getAdPresenterFactory() {
        return this.applicationModule.getAdPresenterFactory();
    }

    /**
     * Getters for per-ad fields return the values fixed at construction; nothing in this class
     * replaces them.
     */
    @Override
    public ReceiveChannel<TrampolineEvent> getTrampolineChannel() {
        return this.trampolineChannel;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override
    public JavascriptResponseMarker getUserData() {
        return this.applicationModule.getUserData();
    }

    @Override
    public ClientErrorControllerIf getClientErrorController() {
        return this.applicationModule.getClientErrorController();
    }

    @Override
    public String getSdkVersion() {
        return this.applicationModule.getSdkVersion();
    }

    @Override
    public BrowserWebViewClient getWebviewClient() {
        return this.webviewClient;
    }

    @Override
    public OmSdkService getAdState() {
        return this.applicationModule.getAdState();
    }

    /**
     * Writes through to the wrapped module, so getAdState here, on the module itself and on any
     * other presenter wrapping it all see the new value.
     */
    @Override
    public void setAdState(OmSdkService omSdkService) {
        this.applicationModule.setAdState(omSdkService);
    }

    @Override
    public DelayedScheduler getPageReadyTimer() {
        return this.pageReadyTimer;
    }

    @Override
    public ImageCacheManager getImageCacheManager() {
        return this.applicationModule.getImageCacheManager();
    }

    @Override
    public AdClosedHandler getAdProgressTracking() {
        return this.adProgressTracking;
    }

    /**
     * When the default was built, this is a DefaultNetworkMonitor or a NetworkRequestMonitor,
     * chosen by the API level at construction.
     */
    @Override
    public ListenerRegistry getNetworkConnectionMonitor() {
        return this.networkConnectionMonitor;
    }

    @Override
    public VideoTrackingDelegate getVideoTrackingDelegate() {
        return this.videoTrackingDelegate;
    }

    @Override
    public String getUserId() {
        return this.applicationModule.getUserId();
    }

    /**
     * The same context the default network monitor was built from when bit 8192 was set.
     */
    @Override
    public Context getContext() {
        return this.applicationModule.getContext();
    }

    @Override
    public Session getSession() {
        // The Session is Closeable, but this class only forwards it and never closes it.
        return this.applicationModule.getSession();
    }

    @Override
    public NetworkController getNetworkController() {
        return this.applicationModule.getNetworkController();
    }

    @Override
    public Configuration getConfiguration() {
        return this.applicationModule.getConfiguration();
    }

    @Override
    public MraidJSInterface getMraidJSInterface() {
        return this.mraidJSInterface;
    }

    @Override
    public ActivityResultListener getActivityResultListener() {
        return this.activityResultListener;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public ThreadAssert getThreadAssert() {
        return this.applicationModule.getThreadAssert();
    }

    @Override
    public ConsentStatus getConsentStatus() {
        return this.applicationModule.getConsentStatus();
    }

    @Override
    public PreferencesControllerIf getTimeSpentRecorder() {
        return this.applicationModule.getTimeSpentRecorder();
    }

    /**
     * Never null, because the constructor rejects a null ad.
     */
    @Override
    public Ad getAd() {
        return this.ad;
    }

    @Override
    public PreloadedVastData getPreloadedVastData() {
        return this.applicationModule.getPreloadedVastData();
    }

    @Override
    public String getCatalogFrameParams() {
        return this.catalogFrameParams;
    }

    @Override
    public PageTimeRecorder getPageTimeRecorder() {
        return this.pageTimeRecorder;
    }

    @Override
    public StorePictureManager getAdEventSink() {
        return this.applicationModule.getAdEventSink();
    }

    @Override
    public InternetConnectionDialog getInternetConnectionDialog() {
        return this.internetConnectionDialog;
    }

    @Override
    public PreloadController getPlatformTools() {
        return this.applicationModule.getPlatformTools();
    }

    @Override
    public InitializationControllerIf getActivityLauncher() {
        return this.applicationModule.getActivityLauncher();
    }
}
