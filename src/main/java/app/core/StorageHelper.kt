/*
 * Keeps a cached copy of core JavaScript in the app's private files directory and falls back to a
 * bundled asset when no cached copy exists. The cached file's path is built on first request and
 * reused after that. Reads try the cached file first, then the asset. Writes and deletes target
 * the same path. A build number kept in private shared preferences triggers deletion of the cached
 * file when it changes, so the asset is served until new content is written.
 */
package app.core

import android.content.Context
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorageHelper(private val applicationContext: Context) : StorageHelperIf {
    /**
     * Null until getCoreJSFilePath first runs; after that, the stored value is returned without
     * touching the filesystem.
     */
    private var coreJSFilePath: String? = null

    override suspend fun isFileExist(path: String): Boolean {
        val file = File(path)
        return file.exists()
    }

    /**
     * put sdk version build if saved is different will delete old js
     */
    override suspend fun deleteSharedJSIfSdkVersionUpdated() = withContext(Dispatchers.IO) {
        val sharedPref = applicationContext.getSharedPreferences("hyprmx_prefs_internal", Context.MODE_PRIVATE)
        // The default 0 applies when nothing was ever stored, so the first run always deletes any
        // cached file and records the build.
        val savedSDKVersion = sharedPref.getInt("sdk_build_version", 0)
        // 234 is the current SDK build version
        if (savedSDKVersion != 234) {
            // The old file is deleted before the new build is recorded, so an interrupted run
            // deletes it again on the next run.
            deleteCoreJSFile()
            val editor = sharedPref.edit()
            editor.putInt("sdk_build_version",234)
            editor.apply()
        }
    }

    override suspend fun getCoreJSFilePath() = withContext(Dispatchers.IO) {
        coreJSFilePath ?: run {
            val dirPath = applicationContext.filesDir.absolutePath + "/hyprMX_js"
            File(dirPath).apply {
                if (!exists()) {
                    // Creating the directory here lets later writes to the returned path find an
                    // existing parent.
                    mkdirs()
                }
            }
            return@run "$dirPath/hyprMX_sdk_core.js".also {
                coreJSFilePath = it
            }
        }
    }

    override suspend fun getCoreJSFromFile(): String {
        return withContext(Dispatchers.IO) {
            val coreJSFileName = "sdk_core.min.js"
            var content: String? = null
            if (isCoreJSFileExist()) {
                content = readCoreJSFile()
            }
            // Used when the cached file is missing or unreadable; if the asset is also missing,
            // the exception from open propagates to the caller.
            return@withContext content ?: applicationContext.assets.open(coreJSFileName).bufferedReader().use {
                it.readText()
            }
        }
    }

    /**
     *  Checks whether the core JS file exists.
     */
    override suspend fun isCoreJSFileExist(): Boolean {
        return isFileExist(getCoreJSFilePath())
    }

    /**
     *  Reads the core JS file.
     */
    override suspend fun readCoreJSFile(): String? = withContext(Dispatchers.IO) {
        return@withContext readFile(getCoreJSFilePath())
    }

    override suspend fun writeToFile(path: String, content: String) : Boolean =  withContext(Dispatchers.IO) {
        return@withContext WriteToFileTask(path, content).write()
    }

    /**
     *  Writes the core JS file.
     */
    override suspend fun writeToCoreJSFile(content: String): Boolean =
        withContext(Dispatchers.IO) {
            HyprMXLog.d("writetoCoreJSFile")
            return@withContext writeToFile(getCoreJSFilePath(), content)
        }

    override suspend fun deleteCoreJSFile(): Boolean = withContext(Dispatchers.IO) {
        val file = File(getCoreJSFilePath());
        return@withContext try {
            // Returns false rather than throwing when the file does not exist.
            file.delete()
        }catch (err: SecurityException){
            HyprMXLog.e("Failed to delete core JS file", err)
            false
        };
    }

    override suspend fun readFile(path: String): String? {
        val file = File(path)
        return try {
            file.inputStream().bufferedReader().use {
                it.readText()
            }
        } catch (exception: FileNotFoundException) {
            HyprMXLog.e("Error reading file for path $path", exception)
            null
        }
    }
}
