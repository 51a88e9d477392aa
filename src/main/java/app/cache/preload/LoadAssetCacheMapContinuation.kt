/*
 * Does the same for assets: it logs the call and parses the asset cache state read from disk into
 * a mutable map. It returns that map unless the store still reports stored content while nothing
 * parsed, in which case the store is cleared.
 */
package app.cache.preload

import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope

// Loads the entities associated with cached Assets.
class LoadAssetCacheMapContinuation(private val scope: CoroutineScope,
                                    private val cacheController: CacheClearer) {
    suspend operator fun invoke(): MutableMap<String, AssetCacheEntity> {
        HyprMXLog.d("loadAssetCacheMap")
        val context = cacheController.context
        val assetCacheEntityMap = cacheController.parseAssetCacheMap(cacheController.assetCacheStateReader.readCacheState(context)).toMutableMap()

        // A null stored state skips the consistency check entirely.
        val storedState = cacheController.cacheStore.storedState ?: return assetCacheEntityMap
        // Both conditions are needed: a non-empty map is kept whatever the size, and an empty map
        // signals an error only when storedSize is above zero.
        if (storedState.storedSize() > 0 && assetCacheEntityMap.isEmpty()) {
            HyprMXLog.e("Error loading asset cache state from disk. Clearing cache.")
            cacheController.cacheStore.clearCache()
            assetCacheEntityMap.clear()
        }

        return assetCacheEntityMap
    }
}
