/*
 * Detaches one ad id from the asset entity found for it and drops the entity once no ads reference
 * it. It returns null when no entity is found and Unit otherwise.
 */
package app.cache.preload

import kotlinx.coroutines.CoroutineScope

// Removes an ad's association with a given asset
class RemoveAdFromAssetContinuation(private val scope: CoroutineScope,
                                    private val cacheController: CacheClearer,
                                    private val adId: String) {
    suspend operator fun invoke(): Unit? {
        val assetCacheEntity = cacheController.findAssetEntity(adId) ?: return null

        assetCacheEntity.adsToPreloadIdSet.remove(adId)
        // Only removing the last remaining ad id deletes the entity.
        if (assetCacheEntity.adsToPreloadIdSet.isEmpty()) {
            cacheController.removeAssetEntity(assetCacheEntity)
        }
        return Unit
    }
}
