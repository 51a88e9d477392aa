package app.image.cache

/**
 * Downloads videos into the disk cache and tells whether a cached one plays.
 */
interface VideoCacheManager {
    suspend fun downloadVideo(videoURL: String): DownloadResult

    suspend fun isVideoPlayable(key: String): Boolean

    fun isMediaSupported(mediaFilePath: String): Boolean

    fun getAvailableInternalMemorySpace(): Long

    sealed class DownloadResult {
        /**
         * canFallbackToStreaming is false unless set; it tells whether the video may play from its
         * URL instead.
         */
        class Failure(val canFallbackToStreaming: Boolean = false) : DownloadResult()

        /**
         * isPlayable tells whether the downloaded file plays.
         */
        class Success(val isPlayable: Boolean, val length: Long) : DownloadResult()
    }
}
