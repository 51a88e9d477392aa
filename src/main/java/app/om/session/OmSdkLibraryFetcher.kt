package app.om.session

import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Fetches the OM SDK's JavaScript from [omSdkUrl] into the controller's omJSContent.
 */
class OmSdkLibraryFetcher(private val controller: DefaultOpenMeasurementController, private val omSdkUrl: String) {
    suspend fun fetch() {
        val response = controller.networkController.get(omSdkUrl) { it.bufferedReader().readText() }
        // Both checks must pass. Otherwise omJSContent keeps its previous value, and the failure
        // is only logged.
        if (response is NetworkResponse.Success && response.isResponseCodeSuccessful()) {
            controller.omJSContent = response.value
        } else {
            HyprMXLog.e("Failed to fetch the Open Measurement SDK library from $omSdkUrl")
        }
    }
}
