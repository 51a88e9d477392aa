// Stand-in for the Zendesk SDK's RequestProvider (zendesk.support, not served): keeps the requests it is given
// (an identity must be set and the description not blank) and lists them, newest first; answers on the main thread.
package zendesk.support

import android.os.Handler
import android.os.Looper
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.core.Zendesk
import java.util.Date
import java.util.UUID

class RequestProvider internal constructor() {
    private val requests = mutableListOf<Request>()

    /**
     * Only kept in memory in this stub; Zendesk sends the request to its server.
     */
    fun createRequest(request: CreateRequest, callback: ZendeskCallback<Request>?) {
        val error = when {
            Zendesk.INSTANCE.identity == null -> "no identity set"
            request.description.isNullOrBlank() -> "a request needs a description"
            else -> null
        }
        val created = if (error == null) Request(UUID.randomUUID().toString(), request.subject, request.description!!, Date()) else null
        created?.let { synchronized(requests) { requests.add(0, it) } }
        answer { if (created != null) callback?.onSuccess(created) else callback?.onError(ErrorResponse(error)) }
    }

    fun getAllRequests(callback: ZendeskCallback<List<Request>>?) {
        val error = if (Zendesk.INSTANCE.identity == null) "no identity set" else null
        val list = synchronized(requests) { requests.toList() }
        answer { if (error == null) callback?.onSuccess(list) else callback?.onError(ErrorResponse(error)) }
    }

    private fun answer(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
