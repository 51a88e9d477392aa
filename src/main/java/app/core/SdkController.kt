/*
 * Wires the SDK's object graph: SdkController builds each collaborator as a default constructor
 * argument, then hands them to the rest of the SDK through ApplicationModule getters and factory
 * methods. Kotlin evaluates default arguments left to right, so each default may use the ones
 * above it, and the parameter order is the construction order. One coroutine scope, one
 * ThreadAssert, one NetworkController and one JSEngine are passed to many of the collaborators.
 * Some defaults change others as they are built: the error controller is attached to the engine
 * and the ThreadAssert, and the ConsentController registers itself on the engine as a JavaScript
 * interface.
 */
package app.core

import android.content.Context
import android.os.PowerManager
import android.webkit.WebView
import api.data.Ad
import api.data.RequiredInformation
import api.data.UiComponents
import app.analytics.AdClosedHandler
import app.analytics.ClientErrorController
import app.analytics.DefaultEventController
import app.analytics.EventMarker
import app.analytics.ExtendedJsBridge
import app.analytics.ParameterControllerImpl
import app.cache.preload.CacheClearer
import app.cache.preload.CacheClearerHolder
import app.cache.preload.MraidController
import app.cache.preload.PreloadController
import app.consent.ConsentController
import app.consent.ConsentControllerIf
import app.image.cache.ImageCacheManager
import app.image.cache.StorePictureManager
import app.initialization.InitializationController
import app.initialization.InitializationControllerIf
import app.initialization.JavascriptResponseMarker
import app.initialization.UpdateController
import app.om.session.OmSdkService
import app.parameters.CacheParameterCollector
import app.parameters.CompositeParameters
import app.parameters.PlatformParameters
import app.parameters.PreloadedMraidParameters
import app.parameters.PreloadedVastData
import app.placement.controller.PlacementControllerImpl
import app.placement.controller.PlacementJsBridge
import app.powersavemode.PowerSaveModeListener
import app.preferences.LocalStorageController
import app.preferences.PreferencesController
import app.preferences.PreferencesControllerIf
import app.presentation.customevent.ActivityResultListener
import app.viewcontroller.tasks.NoOffersComponents
import app.viewcontroller.tasks.RequiredInfoComponents
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.assert_.DefaultThreadAssert
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.network.HttpNetworkController
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.powersavemode.DefaultPowerSaveModeListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.plus
import vast.tracking.TrampolineEvent

/**
 * Callers normally pass only the context, distributor id and user id. Any other argument replaces
 * the default built here, and a replaced default skips its side effects, such as the wiring in the
 * also block of errorCaptureController. The default scope is MainScope, so coroutines launched in
 * it run on the main dispatcher unless they switch.
 */
internal class SdkController(
    private val applicationContext: Context,
    private val distributorId: String,
    private val userId: String,
    private val scope: CoroutineScope = MainScope() + CoroutineName("HyprMXController"),
    private val threadAssert: ThreadAssert = DefaultThreadAssert(),
    private val networkController: NetworkController = HttpNetworkController(applicationContext),
    private val platformData: PlatformParameters = PlatformParameters(applicationContext, distributorId, userId, threadAssert = threadAssert),
    private val jsEngine: JSEngine = WebViewEngine(applicationContext).apply {
        /**
         * The WebView is created inside the constructor, and Android expects WebView instances to
         * be created and used on the main thread, so with this default the controller must be
         * constructed there.
         */
        webview = WebView(applicationContext)
        webview.settings.apply {
            // JavaScript must be on, because the controllers drive the engine by evaluating
            // script, as ConsentController's initialize and setConsent do.
            javaScriptEnabled = true
            // Turns on the DOM localStorage and sessionStorage APIs for scripts running in this
            // WebView.
            domStorageEnabled = true
            allowUniversalAccessFromFileURLs = false
        }

        /**
         * Inside apply, this is the WebViewEngine being built, so the chrome client is bound to
         * the engine, not to SdkController.
         */
        webview.webChromeClient = ConsoleWebChromeClient(this)
    },
    private val errorCaptureController: ClientErrorControllerIf = ClientErrorController(
        queryParams = platformData,
        jsEngine = jsEngine,
        networkController = networkController,
        threadAssert = threadAssert,
        scope = scope
    ).also { controller ->
        (jsEngine as WebViewEngine).also {
            // The cast above requires the jsEngine argument to be a WebViewEngine whenever this
            // default is used; any other JSEngine type makes it throw ClassCastException. The
            // engine then holds this controller as its errorController.
            it.errorController = controller
        }
        // The ThreadAssert receives the same controller instance that the engine holds.
        threadAssert.setClientErrorController(controller)
    },
    private val powerSaveModeListener: PowerSaveModeListener = DefaultPowerSaveModeListener(
        applicationContext,
        applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager,
        scope
    ),
    private val cacheController: CacheClearerHolder = CacheClearer(
        context = applicationContext,
        mainClientErrorController = errorCaptureController,
        networkController = networkController,
        scope = scope,
        threadAssert = threadAssert
    ),
    private val preloadedVastData: PreloadedVastData = CacheParameterCollector(cacheController),
    private val initializationController: InitializationControllerIf = InitializationController(
        jsEngine = jsEngine,
        platformData = platformData,
        errorCaptureController = errorCaptureController,
        context = applicationContext,
        scope = scope,
        assert = threadAssert,
    ),
    private val mraidController: MraidController = MraidController(
        applicationContext,
        parameterCollector = CompositeParameters(platformData),
        clientErrorController = errorCaptureController,
        powerSaveModeListener = powerSaveModeListener,
        threadAssert = threadAssert
    ),
    private val preferenceController: PreferencesControllerIf = PreferencesController(
        applicationContext,
        jsEngine,
        scope,
        threadAssert
    ),
    private val consentStatus: ConsentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN,
    private val consentController: ConsentControllerIf = ConsentController(jsEngine, consentStatus, scope),
    private val storageHelper: StorageHelperIf = StorageHelper(applicationContext),
    localStorageController: LocalStorageController = LocalStorageController(applicationContext, jsEngine),
    preloadedMraidData: PreloadedMraidParameters = PreloadedMraidParameters(mraidController),
    private val eventController: EventMarker = DefaultEventController(
        jsEngine,
        distributorId,
        userId,
        platformData,
        errorCaptureController,
        networkController,
        threadAssert
    ),
    private val placementController: PlacementJsBridge = PlacementControllerImpl(
        jsEngine,
        CompositeParameters(
            platformData,
            preloadedVastData,
            preloadedMraidData
        ),
    ),
    parameterController: ExtendedJsBridge = ParameterControllerImpl(
        jsEngine,
        platformData,
        preloadedVastData,
        preloadedMraidData,
        preloadedVastData,
        powerSaveModeListener,
        scope,
    ),
    private val imageCacheManager: ImageCacheManager = ImageCacheManager(applicationContext, networkController),
    private val preloadController: PreloadController = PreloadController(
        jsEngine = jsEngine,
        errorController = errorCaptureController,
        cacheController = cacheController,
        mraidController = mraidController,
        imageCacheManager = imageCacheManager,
        context = applicationContext,
        scope = scope
    ),
    private val updateController: JavascriptResponseMarker = UpdateController(
        networkController,
        storageHelper,
        errorCaptureController
    ),
    private var pendingAd: OmSdkService? = null,
    private val storePictureManager: StorePictureManager = createStorePictureManager(networkController, applicationContext)
) : ApplicationModule {
    override fun getUserId(): String {
        return userId
    }

    override fun getContext(): Context = applicationContext

    // Returns the status fixed at construction. ConsentController.setConsent updates only the
    // consent controller's own givenConsent, so this value does not follow later consent changes.
    override fun getConsentStatus(): ConsentStatus {
        return consentStatus
    }

    override fun getScope(): CoroutineScope {
        return scope
    }

    override fun getThreadAssert(): ThreadAssert {
        return threadAssert
    }

    override fun getNetworkController(): NetworkController {
        return networkController
    }

    override fun getPreloadedVastData(): PreloadedVastData {
        return preloadedVastData
    }

    override fun getPlatformData(): PlatformParameters {
        return platformData
    }

    // Returns the distributorId passed to the constructor. createViewController reads sdkVersion
    // from its applicationModule argument, which yields this value when that argument is this
    // instance.
    override fun getSdkVersion(): String = distributorId

    // Each getter from here on returns the single instance fixed at construction, so all callers
    // share it. Go by the declared return type to see which collaborator a getter hands out.
    override fun getEnvironment(): ConsentControllerIf = consentController

    override fun getNetworkClient(): MraidController = mraidController

    override fun getStorage(): CacheClearerHolder = cacheController

    override fun getEventLog(): PowerSaveModeListener = powerSaveModeListener

    override fun getPlatformTools(): PreloadController = preloadController

    override fun getActivityLauncher(): InitializationControllerIf = initializationController

    override fun getPreloadCache(): EventMarker = eventController

    override fun getAdPresenterFactory(): PlacementJsBridge = placementController

    override fun getUserData(): JavascriptResponseMarker = updateController

    override fun getClientErrorController(): ClientErrorControllerIf = errorCaptureController

    override fun getSession(): JSEngine = jsEngine

    override fun getConfiguration(): StorageHelperIf = storageHelper

    override fun getTimeSpentRecorder(): PreferencesControllerIf = preferenceController

    override fun getAdEventSink(): StorePictureManager = storePictureManager

    override fun getImageCacheManager(): ImageCacheManager = imageCacheManager

    // pendingAd starts as the constructor argument, null by default.
    override fun getAdState(): OmSdkService? = pendingAd

    // Overwrites pendingAd without looking at the previous value; passing null clears it.
    override fun setAdState(omSdkService: OmSdkService?) {
        pendingAd = omSdkService
    }

    // Builds a new NoOffersComponents on every call from the arguments alone; no state of this
    // controller is used.
    override fun createUiComponents(activityResultListener: ActivityResultListener, uiComponents: UiComponents): NoOffersComponents {
        return NoOffersComponents(activityResultListener, uiComponents)
    }

    // The image cache, platform data and VAST data come from the arguments, not from this
    // controller's fields of the same names, so a caller can pass other instances.
    override fun createPlacementPresenter(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManager,
        platformData: PlatformParameters,
        preloadedVastData: PreloadedVastData,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ): RequiredInfoComponents {
        // A fresh RequiredInfoComponents is returned on each call, with the arguments passed
        // through in the same order.
        return RequiredInfoComponents(
            activityResultListener,
            imageCacheManager,
            platformData,
            preloadedVastData,
            uiComponents,
            requiredInformation
        )
    }

    // Nothing is cached. Each call builds a fresh closed handler and a fresh presenter, so two
    // calls for one ad yield two independent presenters.
    override fun createViewController(
        applicationModule: ApplicationModule,
        ad: Ad,
        activityResultListener: ActivityResultListener,
        placementName: String?,
        catalogItems: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<out TrampolineEvent>,
        adProgressTracking: AdClosedHandler
    ): AdPresenter {
        // The handler gets this controller's engine and user id, but the version string comes from
        // the applicationModule argument, plus the ad's type.
        val impressionManager = createAdClosedHandler(
            jsEngine,
            applicationModule.sdkVersion,
            getUserId(),
            ad.type
        )
        // The adProgressTracking argument passed in is ignored; the handler created above is used
        // instead.
        // The mask 65088 leaves each per-ad part after these arguments at its default.
        return AdPresenterImpl(
                applicationModule,
                ad,
                activityResultListener,
                placementName,
                catalogItems,
                catalogFrameParams,
                null,
                trampolineChannel,
                impressionManager,
                null, null, null, null, null, null, null, 65088
            )
    }

}
