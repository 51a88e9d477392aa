/*
 * Replaces the running core JavaScript by building a fresh HyprMXController from the current
 * controller's dependencies and the given consent status, loading script into it, and committing
 * it over the current controller only when loading succeeds. updateJavascript downloads script
 * through requestNewJavascript under a coroutine timeout and passes it to onUpdateJavascript.
 * sharedJSRollback first deletes the stored core JS file, then loads the new controller with null
 * instead of downloaded script. Whenever a new controller fails to load, it is destroyed and a
 * Failure result is returned, so the current controller stays in use.
 */
package app.initialization

import app.core.HyprMXController
import app.core.StorageHelper
import app.core.StorageHelperIf
import app.image.cache.ClientErrorType
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.network.ConnectionConfiguration
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.withTimeout

class UpdateController(
    private val networkController: NetworkController,
    private val storageHelper: StorageHelperIf,
    private val errorCaptureController: ClientErrorControllerIf
) : UpdateControllerIf {
    override suspend fun sharedJSRollback(
        hyprMXController: HyprMXController,
        consentStatus: ConsentStatus
    ): UpdateResult {
        HyprMXLog.v("Received SDK Rollback Message.")
        // The cast requires the injected helper to be a StorageHelper; any other StorageHelperIf
        // implementation throws ClassCastException here. A false result means no core JS file was
        // deleted, so the rollback would target the base SDK and is refused with an internal
        // client error.
        if (!((storageHelper as StorageHelper).deleteCoreJSFile())) {
            // attempting to rollback against base sdk
            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                "Rollback requested against base SDK",
                3
            )
            return UpdateResult.Failure.INSTANCE
        }
        // The rollback controller shares the storage, JSON and OMSDK helpers of the current
        // controller but takes the caller's consent status.
        val rollbackHyprMXController = HyprMXController(
            storageHelper = hyprMXController.dependencies.storageHelper(),
            json = hyprMXController.dependencies.json(),
            omsdkHelper = hyprMXController.dependencies.omsdkHelper(),
            consentStatus = consentStatus
        )
        // Null is passed in place of downloaded script, and only a Success result leads to a
        // commit.
        return when (rollbackHyprMXController.updateCoreJS(null)) {
            is HyprMXController.RollbackResult.Success -> {
                // Both controllers go to commitUpdate, and the returned result carries the new
                // controller.
                HyprMXController.commitUpdate(
                    updateHyprMXController = rollbackHyprMXController,
                    currentHyprMXController = hyprMXController
                )
                UpdateResult.Success(rollbackHyprMXController)
            }
            else -> {
                // The failed controller is discarded, and the current controller is left as it
                // was.
                rollbackHyprMXController.destroy()
                UpdateResult.Failure.INSTANCE
            }
        }
    }

    suspend fun requestNewJavascript(
        url: String,
        timeout: Long
    ): JavascriptResponse {
        // The timeout arrives in milliseconds and is reused as the connect timeout, so 5000 stays
        // 5000. toInt() truncates values above Int.MAX_VALUE.
        val connectionConfiguration = ConnectionConfiguration(connectTimeout = timeout.toInt())

        val javascriptNetworkResponse = networkController.getRequest(url, connectionConfiguration)

        // A non-Success response and a Success with an unsuccessful code yield the same failure
        // message.
        return if (javascriptNetworkResponse is NetworkResponse.Success<*>) {
            if (javascriptNetworkResponse.isResponseCodeSuccessful()) {
                // A body that is not a String throws here, and updateJavascript reports that as
                // FailureWithTimeout.
                val newCoreJS = javascriptNetworkResponse.value as String
                JavascriptResponse.Success(newCoreJS)
            } else {
                JavascriptResponse.Failure("Error upgrading javascript with unsuccessful network response.")
            }
        } else {
            JavascriptResponse.Failure("Error upgrading javascript with unsuccessful network response.")
        }
    }

    override suspend fun updateJavascript(
        url: String,
        currentHyprMXController: HyprMXController,
        consentStatus: ConsentStatus,
        timeout: Long
    ): UpdateResult {
        return try {
            // timeout is given in seconds
            val timeoutMillis = timeout * 1000
            // A block that runs past the limit throws TimeoutCancellationException. The catch
            // below maps that, and any other Exception, to FailureWithTimeout. For example, a
            // timeout of 5 gives 5000 ms for both the whole block and the connection.
            withTimeout(timeoutMillis) {
                val javascriptResponse = requestNewJavascript(url, timeoutMillis)

                if (javascriptResponse is JavascriptResponse.Success) {
                    val downloadedUpdate = javascriptResponse.newCoreJS

                    val updateResponse = onUpdateJavascript(
                        downloadedUpdate,
                        currentHyprMXController,
                        consentStatus
                    )

                    // Any non-Success update result collapses into the plain Failure.
                    if (updateResponse is UpdateResult.Success) {
                        updateResponse
                    } else {
                        UpdateResult.Failure.INSTANCE
                    }
                } else {
                    UpdateResult.Failure.INSTANCE
                }
            }
        } catch (exception: Exception) {
            UpdateResult.FailureWithTimeout.INSTANCE
        }
    }

    suspend fun onUpdateJavascript(
        newCoreJS: String,
        currentHyprMXController: HyprMXController,
        consentStatus: ConsentStatus
    ): UpdateResult {
        val updateHyprMXController = HyprMXController(
            storageHelper = currentHyprMXController.dependencies.storageHelper(),
            json = currentHyprMXController.dependencies.json(),
            omsdkHelper = currentHyprMXController.dependencies.omsdkHelper(),
            consentStatus = consentStatus
        )
        // A forward update also reports through RollbackResult, and only its Success commits the
        // new controller.
        return when (updateHyprMXController.updateCoreJS(newCoreJS)) {
            is HyprMXController.RollbackResult.Success -> {
                HyprMXController.commitUpdate(
                    updateHyprMXController = updateHyprMXController,
                    currentHyprMXController = currentHyprMXController
                )
                UpdateResult.Success(updateHyprMXController)
            }
            else -> {
                updateHyprMXController.destroy()
                UpdateResult.Failure.INSTANCE
            }
        }
    }
}
