/*
 * Sends a log entry of a given type to RemoteLoggingManager on a background IO coroutine, so the
 * caller does not wait for it. The catch only covers failures while launching; an exception thrown
 * inside RemoteLoggingManager.log happens later on the IO thread and is not reported here.
 */
package app.jsbridge

import app.auth.API
import app.bootstrap.RemoteLoggingManager
import com.app.followco.InstafracApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JSBridgeRemoteLog {
    companion object {
        val TAG = JSBridgeRemoteLog::class.simpleName

        @JvmStatic
        fun log(type: String, log: String) {
            try {
                // A new CoroutineScope is made on each call and no job is kept, so the caller
                // cannot cancel or await the launch.
                CoroutineScope(Dispatchers.IO).launch {
                    RemoteLoggingManager.log(type, log)
                }
            } catch (e: Exception) {
                // Report the failure to Crashlytics, tagged with the signed-in user if there is one
                val message = "Class: ${JSBridgeRemoteLog::class.java.simpleName} 1"
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.log(message)
                } catch (ignored: Exception) {
                }
                // The exception is reported in its own try, so it is still sent if logging the
                // message above fails.
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.logException(e)
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
