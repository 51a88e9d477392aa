package app.bootstrap

import app.api.model.InstagramResourceIdentifier
import app.api.model.JsonModel
import kotlin.jvm.internal.Ref

/**
 * A remote fetch: the resources asked for, the key its handler waits under, and whether its answer brought an
 * action-required token.
 */
internal class RemoteFetchTask(val identifiers: List<Any>, val callbackKey: String, val tokenReceived: Ref.BooleanRef) {
    /**
     * Each task makes its own operation when it is built; it is typed Any? but is never null here.
     */
    val senderOperation: Any? = AbstractAsyncOperation(this)
}

/** The remote fetch that fetched models belong to. */
internal class AbstractAsyncOperation(val task: RemoteFetchTask) {
    /**
     * Reads the shared Ref on each call, so it sees a token that arrived after the operation was
     * made.
     */
    val fetchStatus: Boolean
        get() = task.tokenReceived.element
}

/** The models a remote fetch brought, for its handler. */
internal class RemoteFetchResultCallback(
    val task: RemoteFetchTask,
    val result: List<Triple<InstagramResourceIdentifier?, String?, JsonModel>>,
    val owner: AbstractAsyncOperation
)
