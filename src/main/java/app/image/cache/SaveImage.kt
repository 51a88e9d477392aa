package app.image.cache

import android.graphics.Bitmap

/**
 * Saves a bitmap under a file name in external storage; the result is its path, or null when nothing was stored.
 */
interface SaveImage {
    /**
     * Callers must check for null before using the returned path.
     */
    fun saveImageToExternalStorage(fileName: String, bitmap: Bitmap): String?
}
