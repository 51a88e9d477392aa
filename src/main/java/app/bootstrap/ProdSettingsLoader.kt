package app.bootstrap

import android.content.Context
import com.app.followco.InstafracApplication
import java.io.File

/**
 * Where the JS bundle ("prod settings") is kept in the app's files: the stored bundle and the download waiting
 * for its md5 check.
 */
object ProdSettingsLoader {
    /**
     * Renaming this file orphans a bundle already stored under the old name. hasSettingsFile then
     * turns false, and BundleUpdateTask downloads again.
     */
    val settingsFileName = "prodSettings.js"
    val tempSettingsFileName = "tempSettings.js"

    private fun settingsFile(context: Context) = File(context.filesDir, settingsFileName)

    /**
     * isFile, so a directory with this name does not count as a bundle.
     */
    fun hasSettingsFile(context: Context): Boolean = settingsFile(context).isFile

    /** The stored bundle's text, or null when none is stored. */
    fun readSettings(context: Context): String? = settingsFile(context).takeIf { it.isFile }?.readText()

    /** The stored bundle's address, the name its scripts run under. */
    fun getBundleUrl(context: Context): String = settingsFile(context).toURI().toString()

    /** True when a bundle is stored. */
    fun isEnabled(): Boolean = hasSettingsFile(InstafracApplication.getInstance())
}
