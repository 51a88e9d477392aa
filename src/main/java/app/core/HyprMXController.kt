package app.core

import android.content.Context
import app.initialization.InitializationResult
import app.initialization.InitializationResultMarker
import app.initialization.UpdateControllerIf
import app.initialization.UpdateResult
import app.om.session.DefaultOpenMeasurementController
import app.om.session.OmSdkService
import app.parameters.PlatformParameters
import com.hyprmx.android.sdk.consent.ConsentStatus
import kotlinx.coroutines.cancel

/**
 * The ad SDK's top controller. It owns the application module (the services and the engine of the core script),
 * loads the core script, runs the init handshake with it and takes the endpoints and the OM SDK the script hands
 * back. A controller built on an updated or rolled back script takes over the storage, the parameters (which hold
 * the context and the ids) and the OM SDK of the one before.
 */
class HyprMXController(
    storageHelper: StorageHelperIf,
    json: PlatformParameters,
    omsdkHelper: OmSdkService?,
    private val consentStatus: ConsentStatus
) : InitializationResultMarker {

    /**
     * Builds fresh storage and parameters with no OM SDK. A controller for an updated script goes
     * through the primary constructor to take those over instead.
     */
    constructor(context: Context, distributorId: String, userId: String, consentStatus: ConsentStatus) :
        this(StorageHelper(context), PlatformParameters(context, distributorId, userId), null, consentStatus)

    /**
     * The module is built from the given storage, parameters and OM SDK, so a successor works on
     * its predecessor's.
     */
    val applicationModule: ApplicationModule = SdkController(
        json.context,
        json.distributorId,
        json.userId,
        platformData = json,
        consentStatus = consentStatus,
        storageHelper = storageHelper,
        pendingAd = omsdkHelper
    )

    val dependencies = Dependencies()

    inner class Dependencies {
        // Throws ClassCastException if the module's configuration is not a StorageHelperIf.
        fun storageHelper() = applicationModule.configuration as StorageHelperIf

        fun json() = applicationModule.platformData

        fun omsdkHelper(): OmSdkService? = applicationModule.adState
    }

    sealed class RollbackResult {
        object Success : RollbackResult()

        object Failure : RollbackResult()
    }

    /**
     * Clears the caches when the ids changed, loads the core script (the cached one, else the shipped one) and
     * runs the init handshake; an update or rollback the script asks for goes on with the controller built on the
     * new script. Runs on the main thread.
     */
    suspend fun initialize(): InitializationResult {
        val platformData = applicationModule.platformData
        // Runs before the script loads, so a script started for new ids never finds caches written
        // for the old ones.
        CacheIdChangeCheck(this, platformData.distributorId, platformData.userId).deleteCacheIfDistIdOrUserIdChanged()
        // Comes before the load, so a script cached by an earlier SDK version is dropped before it
        // could be read.
        dependencies.storageHelper().deleteSharedJSIfSdkVersionUpdated()
        // Passing null loads the stored script. When that fails, no handshake is tried.
        if (updateCoreJS(null) !is RollbackResult.Success) {
            return InitializationResult.Failed("The core script failed to load")
        }
        return handshake()
    }

    private suspend fun handshake(): InitializationResult {
        val result = applicationModule.activityLauncher.initialize(this, applicationModule.platformData)
        val updateController = applicationModule.userData as UpdateControllerIf
        // Any result other than an update or rollback ends initialization as it is.
        val update = when (result) {
            is InitializationResult.UpdateJavascript ->
                updateController.updateJavascript(result.coreJSURL, this, consentStatus, result.timeout.toLong())
            is InitializationResult.RollbackJavascript -> updateController.sharedJSRollback(this, consentStatus)
            else -> return result
        }
        // The new controller runs its own handshake, so a further update or rollback it asks for
        // is handled the same way.
        return if (update is UpdateResult.Success) update.controller.handshake()
        else applicationModule.activityLauncher.javascriptUpgradeFailed("The core script could not be updated")
    }

    /**
     * Loads the given core script, or the stored one when null, into this controller's engine; a given script
     * that loads is stored for the next start.
     */
    suspend fun updateCoreJS(coreJS: String?): RollbackResult {
        val storageHelper = dependencies.storageHelper()
        val engine = applicationModule.session as JSEngine
        // The script is loaded before it is stored, so a given script that fails to load never
        // replaces the stored one.
        if (!engine.loadSharedJS(coreJS ?: storageHelper.getCoreJSFromFile())) {
            return RollbackResult.Failure
        }
        // Only a given script is written; reloading the stored one leaves the file as it is.
        coreJS?.let { storageHelper.writeToCoreJSFile(it) }
        // The environment starts only after a successful load.
        applicationModule.environment.initialize()
        return RollbackResult.Success
    }

    suspend fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        // Replaces adState, which a successor controller takes over through
        // dependencies.omsdkHelper().
        applicationModule.adState = DefaultOpenMeasurementController.Companion().create(
            applicationModule.context, omPartnerName, omApiVersion, omSdkUrl,
            applicationModule.networkController, applicationModule.threadAssert
        )
    }

    fun setCompletionEndpoint(completionEndpoint: String) = applicationModule.preloadCache.setCompletionEndpoint(completionEndpoint)

    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) =
        applicationModule.preloadCache.setDurationUpdateEndpoint(durationUpdateEndpoint)

    fun setSharingEndpoint(sharingEndpoint: String) = applicationModule.preloadCache.setSharingEndpoint(sharingEndpoint)

    /**
     * Lets the engine and the work of this controller go.
     */
    fun destroy() {
        applicationModule.session.close()
        // Cancelling the scope stops any coroutine still running in it.
        applicationModule.scope.cancel()
    }

    companion object {
        /**
         * The controller built on the new script takes over; the current one is let go.
         */
        fun commitUpdate(updateHyprMXController: HyprMXController, currentHyprMXController: HyprMXController) {
            // When no new controller was built, the same instance comes in twice and is kept.
            if (updateHyprMXController !== currentHyprMXController) currentHyprMXController.destroy()
        }
    }
}
