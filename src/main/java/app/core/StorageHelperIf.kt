package app.core

/**
 * The store of the core script: a cached file, with the script shipped in the assets behind it.
 */
interface StorageHelperIf : Configuration {
    suspend fun isFileExist(path: String): Boolean

    suspend fun deleteSharedJSIfSdkVersionUpdated()

    suspend fun getCoreJSFilePath(): String

    /**
     * Returns a String, not null, unlike readCoreJSFile; the shipped script stands behind the
     * cached file.
     */
    suspend fun getCoreJSFromFile(): String

    suspend fun isCoreJSFileExist(): Boolean

    suspend fun readCoreJSFile(): String?

    suspend fun writeToFile(path: String, content: String): Boolean

    /**
     * updateCoreJS calls this only after the given script has loaded.
     */
    suspend fun writeToCoreJSFile(content: String): Boolean

    suspend fun deleteCoreJSFile(): Boolean

    suspend fun readFile(path: String): String?
}
