/*
 * Collects every asset entity whose set of ad ids to preload is empty, then removes each one
 * through the cache controller.
 */
package app.cache.preload

import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import kotlinx.coroutines.CoroutineScope

// Clean unreferenced entities/assets.
class CleanupUnreferencedAssetsContinuation(private val scope: CoroutineScope,
                                            private val cacheController: CacheClearer) {
    suspend operator fun invoke() {
        val unreferencedEntities = ArrayList<AssetCacheEntity>()
        // Candidates are gathered into a separate list first, so no removal happens while the
        // controller's map values are being iterated.
        for (assetCacheEntity in cacheController.assetEntities.values) {
            if (assetCacheEntity.adsToPreloadIdSet.isEmpty()) {
                unreferencedEntities.add(assetCacheEntity)
            }
        }
        for (assetCacheEntity in unreferencedEntities) {
            cacheController.removeAssetEntity(assetCacheEntity)
        }
    }
}
