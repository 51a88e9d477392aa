/*
 * Downloads a video into a disk LRU cache, keyed by an MD5 hex of its URL, and reports the outcome
 * as a DownloadResult. downloadVideo runs on the IO dispatcher. The network helper streams the
 * response body straight into the cache. The code then checks, in order, the HTTP result, free
 * disk space, the stored size against the response length, and whether the file is playable media.
 * The coroutine scope is delegated from the constructor argument.
 */
package app.image.cache

import android.content.Context
import app.cache.preload.DiskLruCacheHelper
import app.network.executeNetworkRequest
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Manages downloading and caching of video files from a given source URL.
 */
class VideoCacheManagerImpl(
  private val context: Context,
  private val clientErrorController: ClientErrorControllerIf,
  private val networkRequestController: NetworkController,
  private val diskLruCacheHelper: DiskLruCacheHelper,
  scope: CoroutineScope
) : VideoCacheManager, CoroutineScope by scope {

  /**
   * Downloads the video located at [videoURL] into the disk cache and returns the result.
   */
  override suspend fun downloadVideo(
    videoURL: String
  ): VideoCacheManager.DownloadResult = withContext(Dispatchers.IO) {
    HyprMXLog.d("Starting video download.")
    try {
      val assetKey = AppUtils.md5Hex(videoURL)
      diskLruCacheHelper.exists(assetKey)

      // make a request
      val networkCall = executeNetworkRequest<Boolean>(
          networkController = networkRequestController,
          url = videoURL
      ) { inputStream ->
        diskLruCacheHelper.put(assetKey, inputStream)
      }

      // A non-Success response or an unsuccessful status code gives a plain Failure, while a
      // Success whose put returned false gives Failure(true).
      if(networkCall !is NetworkResponse.Success || !networkCall.isResponseCodeSuccessful()) {
        return@withContext VideoCacheManager.DownloadResult.Failure()
      } else if(!networkCall.value) {
        HyprMXLog.e("Download not put to disk.")
        return@withContext VideoCacheManager.DownloadResult.Failure(true)
      }
      val videoLength = networkCall.length
      val availableInternalMemorySpace: Long =
          getAvailableInternalMemorySpace()

      // Equal values also fail: with 500 bytes free and a 500-byte video, the error is reported
      // and Failure is returned.
      if (availableInternalMemorySpace <= videoLength) {
        clientErrorController.sendClientError(
          ClientErrorType.HYPRErrorTypeVastCachingAssetError,
          """Failed to cache vast video. Insufficient storage. 
                  Free space left: $availableInternalMemorySpace, 
                  video length: ${videoLength}, 
                  video url: $videoURL""".trimMargin(),
          4
        )
        return@withContext VideoCacheManager.DownloadResult.Failure()
      }
      // compare the cached size with the length returned from the server
      val assetSize = diskLruCacheHelper.size(assetKey)

      // Playability is checked before the size comparison, so an unplayable file is reported as a
      // client error even when the download is then rejected as incomplete.
      val isVideoPlayable = isVideoPlayable(assetKey)
      // A mismatch, such as 998 bytes stored against 1000 expected, gives a failure that still
      // allows streaming.
      if (assetSize != videoLength) {
        HyprMXLog.e(
          """
                |Incomplete Download. 
                |Downloaded: $assetSize. Expected: $videoLength.
          """.trimMargin()
        )
        return@withContext VideoCacheManager.DownloadResult.Failure(canFallbackToStreaming = true)
      }
      VideoCacheManager.DownloadResult.Success(isVideoPlayable, videoLength)

    } catch (e: Exception) {
      // Cancellation is caught here too; isActive only decides whether it is logged as an error or
      // as a cancel, and either way Failure is returned.
      if(isActive) {
        HyprMXLog.e("Exception downloading video", e)
      } else {
        HyprMXLog.d("Download cancelled for $videoURL")
      }
      VideoCacheManager.DownloadResult.Failure()
    }
  }

  /**
   * Returns false, after logging and sending a client error, when the cached file at the key's
   * path is not supported media, and true otherwise.
   */
  override suspend fun isVideoPlayable(key: String): Boolean = withContext(Dispatchers.IO) {
    val assetPath = diskLruCacheHelper.getFilePath(key, context)
    if (!isMediaSupported(assetPath)) {
      val errorMessage = "Video NOT playable with asset key: $key"
      HyprMXLog.e(errorMessage)
      clientErrorController.sendClientError(
          ClientErrorType.HYPRErrorTypeVastCachingAssetError,
          errorMessage,
          4
      )
      return@withContext false
    }
    return@withContext true
  }

  override fun isMediaSupported(mediaFilePath: String): Boolean {
    return AppUtils.isPlayableMedia(mediaFilePath)
  }

  override fun getAvailableInternalMemorySpace(): Long {
    return AppUtils.getAvailableDiskSpace()
  }

}
