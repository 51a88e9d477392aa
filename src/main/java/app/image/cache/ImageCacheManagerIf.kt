package app.image.cache

import android.graphics.Bitmap

/**
 * A cache of images by URL, filled from the network.
 */
interface ImageCacheManagerIf {
    suspend fun downloadAndCacheImage(url: String)

    suspend fun isMapped(url: String): Boolean

    /**
     * Gives the bitmap, or a Result.Error with a message and a code.
     */
    suspend fun retrieveBitmap(url: String): Result<Bitmap>
}
