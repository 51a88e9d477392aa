package app.bootstrap

import app.api.model.InstagramResourceIdentifier
import app.api.model.JsonModel

/** Told about each updated model of the resources it listens for. */
interface UpdateListener {
    fun onUpdate(resourceId: InstagramResourceIdentifier, param: String?, model: JsonModel)
}

/**
 * Hands the models that updates bring to the listeners of their resources.
 */
object UpdatedModelDistributor {
    private val listeners = LinkedHashMap<UpdateListener, List<InstagramResourceIdentifier>>()

    @Synchronized
    fun listenForUpdates(resources: List<InstagramResourceIdentifier>, listener: UpdateListener) {
        // Registering again replaces the listener's resource list. Nothing here removes a
        // listener, and the map holds each one strongly.
        listeners[listener] = resources
    }

    fun distribute(models: List<Triple<InstagramResourceIdentifier?, String?, JsonModel?>>) {
        // The list is copied under the lock and listeners are called outside it, so a listener may
        // register from onUpdate without blocking.
        val current = synchronized(this) { listeners.toList() }
        for ((resourceId, param, model) in models) {
            if (resourceId == null || model == null) continue
            current.filter { resourceId in it.second }.forEach { it.first.onUpdate(resourceId, param, model) }
        }
    }
}
