/*
 * Requests settings by calling the "commonFunctions" cloud function with method "getSettings",
 * passing a SettingsHandler that wraps a private callback around the caller's handler. When that
 * callback gets a response string, it parses it into a BundleUpdateResponse, stores it in the
 * shared companion field and then reports success. A null response reports failure with no
 * settings.
 */
package app.bootstrap

import android.content.Context
import app.api.model.BundleUpdateResponse
import app.auth.API
import app.auth.SettingsHandler

/**
 * Fetches the remote settings through the cloud function and keeps the last result.
 */
class RemoteSettingsManager {
    companion object {
        /**
         * This field is shared by every caller. It is only overwritten on a non-null response, so
         * a failed fetch leaves the previous settings in place.
         */
        var lastFetchedSettings: BundleUpdateResponse? = null

        fun fetchRemoteSettings(
            context: Context,
            completionHandler: (Boolean, BundleUpdateResponse?) -> Unit
        ) {
            API.getInstance().let { api ->
                api.callFirebaseCloudFunction(
                    functionName = "commonFunctions",
                    withData = mapOf<String, Any>("method_name" to "getSettings"),
                    callback = SettingsHandler(
                        SettingsFetchCallback(
                            completionHandler,
                        )
                    )
                )
            }
        }

        private class SettingsFetchCallback(
            private val completionHandler: (Boolean, BundleUpdateResponse?) -> Unit
        ) : (String?) -> Unit {
            override fun invoke(responseString: String?) {
                if (responseString != null) {
                    val remoteSettings = BundleUpdateResponse(responseString)
                    lastFetchedSettings = remoteSettings
                    this.completionHandler(true, remoteSettings)
                } else {
                    completionHandler(false, null)
                }
            }
        }
    }
}
