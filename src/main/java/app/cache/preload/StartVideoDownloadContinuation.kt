/*
 * Downloads the video for an asset entity unless it is already fully cached, then processes the
 * result on the controller's scope context.
 */
package app.cache.preload

import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class StartVideoDownloadContinuation(private val scope: CoroutineScope,
                                     private val cacheController: CacheClearer,
                                     private val assetCacheEntity: AssetCacheEntity) {
    suspend operator fun invoke() {
        // Returning early avoids downloading again an entity that an earlier playable success
        // marked complete.
        if (assetCacheEntity.cacheComplete) {
            return
        }

        val downloadResult = cacheController.videoCacheManager.downloadVideo(assetCacheEntity.assetUrl)
        // The download runs in the caller's context; only result processing moves to the
        // controller's context, and the retry flag it returns is dropped.
        withContext(cacheController.scope.coroutineContext) {
            ProcessVideoDownloadResultContinuation(this, cacheController, downloadResult, assetCacheEntity)()
        }
    }
}
