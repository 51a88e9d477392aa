/*
 * Caches bitmaps downloaded over the network in two places: a map of soft references in memory,
 * and PNG files in the app cache directory named by the URL's hash code. fetchBitmap makes the
 * network request, decodes the stream and retries on failure, and putBitmapToCaches then writes
 * the bitmap to both caches. A concurrent set of URLs marks downloads under way, so
 * downloadAndCacheImage skips repeat requests. retrieveBitmap reads from memory, then from disk,
 * and downloads only when neither cache holds the URL. All of this work runs on the IO dispatcher.
 */
package app.image.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.network.executeNetworkRequest
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageCacheManager(
    private val context: Context,
    private val networkController: NetworkController,
    private val memoryCache: MutableMap<String, SoftReference<Bitmap>> = ConcurrentHashMap(),
    private val maxRetries: Int = 3
) : ImageCacheManagerIf {

    /**
     * A concurrent key set, so coroutines on different IO threads see the same URLs.
     */
    private val inProgressDownloads: MutableSet<String> = ConcurrentHashMap.newKeySet()

    override suspend fun downloadAndCacheImage(url: String){
        withContext(Dispatchers.IO) {
            if (inProgressDownloads.contains(url)) {
                HyprMXLog.d("Image $url download already in progress")
            } else if (isMapped(url)) {
                HyprMXLog.d("Image $url already cached")
            } else if (!inProgressDownloads.add(url)) {
                HyprMXLog.d("Image $url download already in progress")
            } else {
                downloadAndCacheBitmap(url)
            }
        }
    }

    override suspend fun isMapped(url: String): Boolean = withContext(Dispatchers.IO) {
        // A URL counts as mapped if either cache has it. A memory key stays even after its soft
        // reference is cleared.
        memoryCache.containsKey(url) || openImageFileByUrl(url).exists()
    }


    override suspend fun retrieveBitmap(url: String): Result<Bitmap> = withContext(Dispatchers.IO) {
        HyprMXLog.d("fetching [$url]")

        if (!isMapped(url)) {
            downloadAndCacheBitmap(url)
        } else {
            // If the soft reference was cleared, this falls back to decoding the file. If both
            // give null, the result is an Error.
            getBitmapFromCache(url)?.let {
                Result.Success(it)
            } ?: Result.Error("Failed to retrieve image from cache", 0, null)
        }
    }

    private suspend fun downloadAndCacheBitmap(imageUrl: String): Result<Bitmap> = withContext(Dispatchers.IO) {
        inProgressDownloads.add(imageUrl)
        // Retry downloading the image on failure
        val bitmap = fetchBitmap(imageUrl)

        bitmap?.let {
            putBitmapToCaches(it, imageUrl)
        }

        // The URL is removed whether or not the fetch succeeded, so a failed URL can be requested
        // again.
        inProgressDownloads.remove(imageUrl)

        if (bitmap != null) {
            Result.Success(bitmap)
        } else {
            Result.Error("Failed to download and cache image", 0, null)
        }
    }

    private suspend fun fetchBitmap(url: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            HyprMXLog.d("---fetchBitmap($url)")
            var retriesLeft = maxRetries
            var bitmap: Bitmap? = null
            // Always one attempt, then retries until a bitmap arrives or the retries run out
            do {
                val bitmapResult = executeNetworkRequest(
                    networkController = networkController,
                    url = url
                ) { stream ->
                    stream.use {
                        BitmapFactory.decodeStream(it)
                    }
                }
                // A Success with a non-successful response code counts as a failure and is
                // retried. A decode that returns null also leaves bitmap null and is retried.
                if (bitmapResult is NetworkResponse.Success && bitmapResult.isResponseCodeSuccessful()){
                    bitmap = bitmapResult.value as Bitmap?
                }else {
                    HyprMXLog.e("error fetching bitmap $url")
                }
            } while (--retriesLeft > 0 && bitmap == null)
            return@withContext bitmap
        }
    }

    private suspend fun getBitmapFromCache(url: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            // The memory cache is checked first. The disk is read only on a miss or a cleared
            // reference.
            memoryCache[url]?.get() ?: getBitmapFromFileCache(url)
        }
    }

    private suspend fun getBitmapFromFileCache(url: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            val file = openImageFileByUrl(url)
            BitmapFactory.decodeFile(file.absolutePath)
        }
    }

    private suspend fun putBitmapToCaches(bitmap: Bitmap, url: String) {
        withContext(Dispatchers.IO) {
            // Put the bitmap to the memory cache (Map)
            memoryCache[url] = SoftReference(bitmap)

            try {
                // Store the bitmap to the file cache (disk)
                val imageFile = File(context.cacheDir, url.hashCode().toString())
                val outputStream = BufferedOutputStream(
                    FileOutputStream(imageFile), 65535
                )
                // PNG is lossless, so Android ignores the quality argument of 0.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream)
                outputStream.flush()
                outputStream.close()
            } catch (e: IOException) {
                // Only IOException is caught here. The memory entry set above remains even if
                // writing to disk fails.
                HyprMXLog.e("Exception storing the image $url to disk", e)
            }
        }
    }

    private suspend fun openImageFileByUrl(url: String): File {
        return withContext(Dispatchers.IO) {
            val imageFileName = url.hashCode().toString()
            File(context.cacheDir, imageFileName)
        }
    }

}
