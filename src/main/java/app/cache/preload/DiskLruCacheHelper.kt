package app.cache.preload

import android.content.Context
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * The disk cache of downloaded assets: one file per asset key in [directory].
 */
class DiskLruCacheHelper(private val directory: File) {
    /**
     * The cache directory as it stands on disk, or null while nothing was stored.
     */
    val storedState: File?
        get() = directory.takeIf { it.isDirectory }

    fun exists(key: String): Boolean = File(directory, key).isFile

    /**
     * Writes the stream under [key]; a partial file never stands under the key.
     */
    fun put(key: String, inputStream: InputStream): Boolean = try {
        // The directory may not exist yet, or clearCache may have removed it, so it is made again
        // before each write.
        directory.mkdirs()
        val partial = File(directory, "$key.partial")
        partial.outputStream().use { inputStream.copyTo(it) }
        // The result is the rename's, so it is false when the finished file could not be moved
        // under the key.
        partial.renameTo(File(directory, key))
    } catch (e: IOException) {
        HyprMXLog.e("Failed to store asset $key", e)
        false
    }

    /**
     * File.length gives 0 for a key with no file.
     */
    fun size(key: String): Long = File(directory, key).length()

    fun getFilePath(key: String, context: Context): String = File(directory, key).absolutePath

    /**
     * True when no file stands under the key afterwards, including when there was none to delete.
     */
    fun removeAssetFromDisk(key: String): Boolean = File(directory, key).let { !it.exists() || it.delete() }

    fun clearCache() {
        directory.deleteRecursively()
    }
}

/**
 * The bytes stored in a cache directory.
 */
internal fun File.storedSize(): Long = listFiles()?.sumOf { it.length() } ?: 0L
