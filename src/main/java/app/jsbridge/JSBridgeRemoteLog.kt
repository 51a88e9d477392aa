package app.jsbridge

import app.auth.API
import app.bootstrap.Logger
import com.app.followco.InstafracApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import n.a.a.a.x0.m.CoroutineScope
import n.a.a.a.x0.m.launch
import o.a.p0

/**
 * Forwards log lines from the JS bridge to Logger without blocking the caller.
 */
class JSBridgeRemoteLog {
    companion object {
        val TAG = JSBridgeRemoteLog::class.simpleName

        @JvmStatic
        fun log(type: String, log: String) {
            try {
                // The send runs in a coroutine, so this catch only sees failures in starting it;
                // errors thrown inside Logger.sendLog are not caught here.
                CoroutineScope(p0.b).launch {
                    Logger.sendLog(type, log)
                }
            } catch (e: Exception) {
                // Report the failure to Crashlytics, tagged with the signed-in user if there is one
                val message = "Class: ${JSBridgeRemoteLog::class.java.simpleName} 1"
                try {
                    v.b.a.a.f.a(InstafracApplication.getInstance(), Answers())
                    API.ensureInitialized()
                    if (API.isLoggedIn()) {
                        API.ensureInitialized()
                        Crashlytics.setUserIdentifier(API.getUserId())
                    }
                    Crashlytics.log(message)
                } catch (ignored: Exception) {
                }
                try {
                    v.b.a.a.f.a(InstafracApplication.getInstance(), Answers())
                    API.ensureInitialized()
                    if (API.isLoggedIn()) {
                        API.ensureInitialized()
                        Crashlytics.setUserIdentifier(API.getUserId())
                    }
                    Crashlytics.logException(e)
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
