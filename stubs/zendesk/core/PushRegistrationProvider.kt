// Stand-in for the Zendesk SDK's PushRegistrationProvider (zendesk.core, not served): keeps the device identifier
// registered for support replies; needs an identity first.
package zendesk.core

import android.os.Handler
import android.os.Looper
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

class PushRegistrationProvider internal constructor() {
    @Volatile var deviceIdentifier: String? = null
        private set

    val isRegisteredForPush: Boolean get() = deviceIdentifier != null

    /**
     * Only kept in memory in this stub; Zendesk sends the identifier to its server.
     */
    fun registerWithDeviceIdentifier(identifier: String, callback: ZendeskCallback<String>?) {
        val registered = Zendesk.INSTANCE.identity != null
        if (registered) deviceIdentifier = identifier
        Handler(Looper.getMainLooper()).post {
            if (registered) callback?.onSuccess(identifier) else callback?.onError(ErrorResponse("no identity set"))
        }
    }
}
