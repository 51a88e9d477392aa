/*
 * Applies the outcome of one video download to its asset entity and reports whether the download
 * should be tried again. On failure it counts the attempt, may delete the asset from disk and save
 * state, and asks for a retry while failures stay at two or fewer. On success it either marks the
 * entity complete or, for an unplayable file, deletes it and counts a failure, then writes the
 * entity back through the controller. An IllegalStateException from these steps is logged and the
 * method returns false.
 */
package app.cache.preload

import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.utility.HyprMXLog
import app.image.cache.AppUtils
import app.image.cache.VideoCacheManager.DownloadResult
import kotlinx.coroutines.CoroutineScope

// Video download result processing
//
// Updates asset entity details following the outcome
// of a video download attempt.
class ProcessVideoDownloadResultContinuation(private val scope: CoroutineScope,
                                             private val cacheController: CacheClearer,
                                             private val downloadResult: DownloadResult,
                                             private val assetCacheEntity: AssetCacheEntity) {
    suspend operator fun invoke(): Boolean {
        // Only the failure branch sets this; a success result never requests a retry.
        var retryVideoDownload = false
        try {
            when (downloadResult) {
                is DownloadResult.Failure -> {
                    HyprMXLog.w("Error caching video for url: ${assetCacheEntity.assetUrl}")
                    // The count goes up before the threshold check, so the first failure makes it
                    // 1.
                    assetCacheEntity.assetCachingFailures += 1

                    val shouldRetry = downloadResult.canFallbackToStreaming
                    // When the result allows a streaming fallback, the asset's disk copy is
                    // deleted and the cache state saved before the retry decision.
                    if (shouldRetry) {
                        cacheController.removeAssetFromDiskByAssetKey(assetCacheEntity.assetUrl)
                        cacheController.saveCacheState()
                    }

                    // For example, counts 1 and 2 return true; the third failure makes it 3, which
                    // returns false and saves state instead.
                    if (assetCacheEntity.assetCachingFailures <= 2) {
                        retryVideoDownload = true
                    } else {
                        cacheController.saveCacheState()
                    }
                }
                is DownloadResult.Success -> {
                    if (downloadResult.isPlayable) {
                        HyprMXLog.d("Video successfully cached for url: ${assetCacheEntity.assetUrl}")
                        assetCacheEntity.length = downloadResult.length
                        assetCacheEntity.lastCacheDate = AppUtils.getUtcTimestamp()
                        assetCacheEntity.assetCachingFailures = 0
                        assetCacheEntity.cacheComplete = true
                    } else {
                        HyprMXLog.d("Video is not playable for url: ${assetCacheEntity.assetUrl}")
                        cacheController.removeAssetFromDiskByAssetKey(assetCacheEntity.assetUrl)
                        // An unplayable video counts toward failures but does not request a retry
                        // from this method.
                        assetCacheEntity.assetCachingFailures += 1
                    }

                    // This runs for both playable and unplayable results, so the completion flag
                    // or new failure count reaches the controller; the failure branch does not
                    // call it.
                    cacheController.updateAssetCacheEntity(assetCacheEntity.assetUrl, assetCacheEntity)
                }
            }
        } catch (ex: IllegalStateException) {
            HyprMXLog.e("Exception while putting video to disk", ex)
        }
        return retryVideoDownload
    }
}
