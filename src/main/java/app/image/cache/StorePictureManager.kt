package app.image.cache

/**
 * Stores the picture at a URL in the device's pictures; the result is where it was stored.
 */
interface StorePictureManager {
    suspend fun storePicture(url: String): Result<String>

    enum class ErrorCode(val code: Int) {
        // Each code is the number a failure carries; keep the numbers stable.
        INVALID_URI(1),
        FAILED_TO_DECODE(2),
        FAILED_TO_STORE_TO_DISK(3),
        FAILED_TO_STORE_TO_DOWNLOAD(4)
    }
}
