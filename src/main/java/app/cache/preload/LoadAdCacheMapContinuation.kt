/*
 * Reads the saved ad cache state through the controller's reader and parses it into a mutable map
 * keyed by string. If the parse comes back empty while the store still reports stored content, the
 * whole cache is cleared.
 */
package app.cache.preload

import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope

// Loads the entities associated with cached ads.
class LoadAdCacheMapContinuation(private val scope: CoroutineScope,
                                 private val cacheController: CacheClearer) {
    suspend operator fun invoke(): MutableMap<String, AdCacheEntity> {
        val context = cacheController.context
        val adCacheEntityMap = cacheController.parseAdCacheMap(cacheController.adCacheStateReader.readCacheState(context)).toMutableMap()

        // With no stored state, the parsed map is returned as is, even when empty.
        val storedState = cacheController.cacheStore.storedState ?: return adCacheEntityMap
        // For example, a storedSize of 5 with zero parsed entries is treated as a load failure,
        // while a storedSize of 0 with an empty map is a normal empty cache.
        if (storedState.storedSize() > 0 && adCacheEntityMap.isEmpty()) {
            HyprMXLog.e("Error loading ad cache state from disk. Clearing cache.")
            cacheController.cacheStore.clearCache()
            adCacheEntityMap.clear()
        }

        return adCacheEntityMap
    }
}
