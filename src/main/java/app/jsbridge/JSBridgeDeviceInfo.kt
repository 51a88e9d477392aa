/*
 * Gives JavaScript the device information from Utilities as a JSON string built with Gson, or null
 * when gathering or serializing it throws; failures are reported to Crashlytics first.
 */
package app.jsbridge

import app.auth.API
import app.util.Utilities
import com.app.followco.InstafracApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.google.gson.Gson
import io.fabric.sdk.android.Fabric

class JSBridgeDeviceInfo
{
    companion object {
        val TAG = JSBridgeDeviceInfo::class.simpleName

        @JvmStatic
        fun getDeviceInfo() : String? {
            try {
                return Gson().toJson(Utilities.getDeviceInfo(InstafracApplication.get()))
            } catch (e: Exception) {
                val firebaseErrorMessage = "Class: " + JSBridgeDeviceInfo::class.java.simpleName + " 1"
                // The message and the exception go out in separate tries, each initializing Fabric
                // and tagging the logged-in user's UID, so one failing still lets the other run
                // and neither failure escapes.
                try {
                    Fabric.with(InstafracApplication.get(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.log(firebaseErrorMessage)
                } catch (e: Exception) {
                    // fail silently.
                }
                try {
                    Fabric.with(InstafracApplication.get(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.logException(e)
                } catch (e: Exception) {
                    // fail silently.
                }
            }
            // Reached only after the catch, since the try returns on success.
            return null;
        }
    }
}
