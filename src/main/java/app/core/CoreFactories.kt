package app.core

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import app.analytics.AdClosedHandler
import app.analytics.AdProgressTracker
import app.image.cache.PictureStore
import app.image.cache.SaveImage
import app.image.cache.StorePictureManager
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import java.io.IOException

/**
 * Stores pictures in the app's pictures folder of external storage.
 */
fun createStorePictureManager(networkController: NetworkController, context: Context): StorePictureManager =
    PictureStore(networkController, object : SaveImage {
        override fun saveImageToExternalStorage(fileName: String, bitmap: Bitmap): String? = try {
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName)
            // PNG is lossless, so compress ignores the quality of 100.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The caller gets the absolute path, and null stands for a failed write.
            file.absolutePath
        } catch (e: IOException) {
            HyprMXLog.e("Failed to store picture $fileName", e)
            null
        }
    })

fun createAdClosedHandler(jsEngine: JSEngine, distributorId: String, userId: String, offerType: String?): AdClosedHandler =
    AdProgressTracker(jsEngine, distributorId, userId, offerType ?: "")

/**
 * take keeps the first length characters and returns a shorter string whole: "abcdef".truncate(3)
 * is "abc". A negative length throws IllegalArgumentException.
 */
fun String.truncate(length: Int): String = take(length)
