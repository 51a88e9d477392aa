package app.core

/**
 *  Takes in a [HyprMXController] and clears the internal cache.
 */
class ClearCacheTask(private val controller: HyprMXController) {

    /**
     * Clears storage no matter which ids are stored.
     */
    suspend fun clearCache() {
        controller.applicationModule.storage.clear()
    }
}
