/*
 * Deletes one asset from the cache store by key. A false result from the store is logged as an
 * error and reported as a cache journal client error.
 */
package app.cache.preload

import com.hyprmx.android.sdk.utility.HyprMXLog
import app.image.cache.ClientErrorType
import kotlinx.coroutines.CoroutineScope

class RemoveAssetFromDiskContinuation(private val scope: CoroutineScope,
                                      private val cacheController: CacheClearer,
                                      private val assetKey: String) {
    suspend operator fun invoke() {
        HyprMXLog.d("Removing asset from disk with key: $assetKey")
        val wasRemoved = cacheController.cacheStore.removeAssetFromDisk(assetKey)
        // Nothing is returned either way, so a failed removal shows up only in the log and the
        // client error, never to the caller.
        if (!wasRemoved) {
            val message = "There was an error removing the asset with assetKey: $assetKey"
            HyprMXLog.e(message)
            cacheController.clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeCacheJournal, message, 4)
        }
    }

}
