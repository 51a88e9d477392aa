/*
 * Downloads an image from a network or file URL, decodes it to a bitmap and saves it under a
 * filename guessed from the URL and the Content-Disposition header. Each failing stage (bad
 * scheme, failed download, failed decode, failed save) maps to its own Result.Error with a
 * StorePictureManager error code, while success carries the string returned by the save step. The
 * class also forwards the SaveImage interface to the injected saveImage by delegation.
 */
package app.image.cache

import android.graphics.BitmapFactory
import android.webkit.URLUtil
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PictureStore(
    private val networkController: NetworkController,
    private val saveImage: SaveImage
) : StorePictureManager, SaveImage by saveImage {

    /**
     * Runs on Dispatchers.IO so the blocking download, decode and disk write stay off the caller's
     * thread; the value of the withContext block is the result.
     */
    override suspend fun storePicture(url: String): Result<String> = withContext(Dispatchers.IO) {
        // Only network (http or https) and file URLs pass; for example, a content: URL returns
        // INVALID_URI without any request being made.
        if (!URLUtil.isNetworkUrl(url) && !URLUtil.isFileUrl(url)) {
            HyprMXLog.e("Picture URI is invalid")
            Result.Error(
                "Picture URI is invalid",
                StorePictureManager.ErrorCode.INVALID_URI.code,
                null
            )
        } else {
            try {
                // The body is decoded inside the callback, and use closes the stream once decoding
                // ends.
                val response = networkController.get(url) {
                    it.use { inputStream ->
                        BitmapFactory.decodeStream(inputStream) }
                }
                if (response is NetworkResponse.Success) {
                    // A bitmap counts as undecodable only when it is null or both its width and
                    // height are non-positive.
                    return@withContext if (response.value == null || response.value.width <= 0 && response.value.height <= 0) {
                        Result.Error(
                            "Picture failed to decode",
                            StorePictureManager.ErrorCode.FAILED_TO_DECODE.code,
                            null
                        )
                    } else {
                        val filename = URLUtil.guessFileName(
                            url,
                            response.headers["Content-Disposition"]?.get(0),
                            null
                        )
                        // A null return means storing failed; a non-null one becomes the success
                        // value.
                        val errorMessage = saveImageToExternalStorage(filename, response.value)

                        if (errorMessage != null) {
                            Result.Success(errorMessage)
                        } else {
                            Result.Error(
                                "Picture failed to store to disk",
                                StorePictureManager.ErrorCode.FAILED_TO_STORE_TO_DISK.code,
                                null
                            )
                        }
                    }
                } else {
                   return@withContext Result.Error(
                        "Picture failed to download",
                        StorePictureManager.ErrorCode.FAILED_TO_STORE_TO_DOWNLOAD.code,
                        null
                    )
                }
            } catch (e: IllegalArgumentException) {
                HyprMXLog.e("Error making request to image url: ${e.message}")
                Result.Error(
                    "Picture failed to download",
                    StorePictureManager.ErrorCode.FAILED_TO_STORE_TO_DOWNLOAD.code,
                    null
                )
            }
        }
    }
}
