package app.image.cache

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Surface
import androidx.core.content.ContextCompat
import app.util.getStringOrDefault
import com.hyprmx.android.R
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

internal object AppUtils {

    private val nextId = AtomicInteger(1)
    /**
     * Stays at -1 until it is assigned. -1 means no scale is known yet.
     */
    private var cachedScale = -1f

    /**
     * Gets scaling factor.
     *
     * @return the scaling factor.
     */
    val scale: Float
        get() = cachedScale

    /**
     * Checks for the write storage permission
     * @param context the context to be checked
     * @return a boolean indicating the permission status
     */
    @JvmStatic
    fun hasWriteStoragePermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Gets a list of requested application permissions, if any were specified in the manifest.
     *
     * @param context the current context
     * @return Requested application permissions as list, or an empty list, if no permissions were requested
     */
    @JvmStatic
    fun getRequestedPermissions(context: Context): List<String> {
        // requestedPermissions is null when the manifest requests none, which leaves the list
        // empty.
        return mutableListOf<String>().apply {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_PERMISSIONS
            ).requestedPermissions?.forEach {
                this.add(it)
            }
        }
    }

    /**
     * Converts whole [String] into md5 Hash representation
     * @param string The actual String we want to know the md5 hex for
     * @return a String formed by the string hex values
     */
    fun md5Hex(string: String): String {
        return MessageDigest
            .getInstance("MD5")
            .digest(string.toByteArray())
            .hex()
    }

    /**
     * Checks whether an activity can handle inserting a calendar event.
     *
     * @param context The Context.
     * @return `true` if one can, `false` otherwise.
     */
    fun canInsertCalendarEvent(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
        var queryIntentActivities: List<ResolveInfo>?
        try {
            // Any NullPointerException thrown by the package manager query is treated as "no
            // handler", so the method returns false instead of throwing.
            queryIntentActivities = context.packageManager.queryIntentActivities(intent, 0)
        } catch (e: NullPointerException) {
            queryIntentActivities = null
        }

        return queryIntentActivities?.isNotEmpty() ?: false
    }

    /**
     * Checks if the associated file is playable media
     * @param mediaFilePath path to the media file
     * @return true if it is playable, false otherwise
     */
    fun isPlayableMedia(mediaFilePath: String): Boolean {
        var mediaPlayer: MediaPlayer? = null

        // The player is created inside try, so construction failures also count as not playable.
        // The finally block releases it on every path, including a prepare failure.
        return try {
            mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(mediaFilePath)
            mediaPlayer.prepare()
            true
        } catch (e: Exception) {
            false
        } finally {
            mediaPlayer?.release()
        }
    }

    /**
     * Checks if the url is web url or not
     * @param scheme is the scheme of the url to test
     * @return true if the url is web url othwise false
     */
    fun isWebScheme(scheme: String): Boolean {
        // Scheme names are compared case-insensitively, so "HTTPS" matches.
        return scheme.equals("http", true) ||
                scheme.equals("https", true) ||
                scheme.equals("about", true) ||
                scheme.equals("javascript", true)
    }

    /**
     * Array of Byte to hex representation
     * @return Hex representation of original data
     */
    private fun ByteArray.hex() =
        fold(StringBuilder(), { sb, it -> sb.append("%02x".format(it)) }).toString()

    /**
     * Parses Html text
     * @param spanText Text to Parse
     * @return Spanned text (CharSequence)
     */
    fun parseHtml(spanText : String): Spanned {
        // From API 24 onward, CSS color styles in the markup are honored. Older versions use the
        // deprecated single-argument parser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(spanText, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            @Suppress("DEPRECATION")
            return Html.fromHtml(spanText)
        }
    }

    /**
     * Scan a specific media file to insert to Gallery
     * @param context Activity context
     * @param photoPath path to file
     */
    @JvmStatic
    fun scanMediaFile(context: Context, photoPath: String) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(File(photoPath))
        context.sendBroadcast(intent)
    }

    /**
     * Gets the error message describing a network error based on the network state
     * @param context the current context
     * @return the error string
     */
    fun getNetworkErrorMessage(context: Context): String {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo

        // When there is no active network, or it is not connected, the offline message is
        // returned. Otherwise the failure is reported as a display error.
        return if (activeNetInfo == null || !activeNetInfo.isConnected) {
            context.getString(R.string.hyprmx_no_internet_error_message)
        } else {
            context.getString(R.string.hyprmx_ad_display_error)
        }
    }

    /**
     * Gets the current display orientation based on screen dimensions and native orientation.
     *
     * @return Current display orientation, in the terms of [ActivityInfo] constants.
     */
    @Suppress("DEPRECATION")
    fun getScreenOrientation(activity: Activity): Int {
        val currentOrientation: Int
        val rotation = activity.windowManager.defaultDisplay.rotation
        val displayMetrics = DisplayMetrics()

        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        // Portrait is natural when the screen is taller at rotation 0 or 180, or wider at rotation
        // 90 or 270. Otherwise the device is natural-landscape, and each rotation maps to the
        // opposite family. For example, a 1080x1920 screen at ROTATION_90 gives PORTRAIT.
        currentOrientation = if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
            when (rotation) {
                Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> {
                    HyprMXLog.e("Unknown screen orientation. Defaulting to portrait.")
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        } else {
            when (rotation) {
                Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                else -> {
                    HyprMXLog.e("Unknown screen orientation. Defaulting to landscape.")
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }

        return currentOrientation
    }

    /**
     * Create a URL from a JSON object key, returning a fallback URL on invalid URL string.
     *
     * @param json the JSON object
     * @param key the key
     * @param fallback the fallback URL
     * @param reportIssues true if error and warnings should be reported
     * @return a URL constructed from the JSON assigned value, or the fallback
     */
    fun getUrlOrDefault(
        json: JSONObject,
        key: String,
        fallback: String?,
        reportIssues: Boolean,
        clientErrorController: ClientErrorControllerIf
    ): String? {
        var url = fallback

        try {
            // This probes only whether the key exists. A missing key returns the fallback
            // silently, before any logging or reporting.
            json.get(key)
        } catch (e: JSONException) {
            return url
        }

        val overrideUrlString = json.getStringOrDefault(key, null)
        var overrideUrl: URL? = null

        // An empty or null value keeps the fallback and is logged at debug level only, never
        // reported.
        if (TextUtils.isEmpty(overrideUrlString)) {
            HyprMXLog.d("URL for $key is null or empty")
        } else {
            try {
                // Two checks run in order. URL() rejects unknown protocols, and toURI() then
                // rejects characters that are illegal in a URI. The fallback is replaced only if
                // both pass.
                overrideUrl = URL(overrideUrlString)
            } catch (e: IOException) {
                if (reportIssues) {
                    val message = "URL for $key is invalid"
                    HyprMXLog.e(message)
                    clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeJSONParsingFailure, message, 3)
                }
            }
            if (overrideUrl == null) {
                return url
            }
            try {
                overrideUrl.toURI()
                url = overrideUrlString
            } catch (e: URISyntaxException) {
                if (reportIssues) {
                    val message = "URL for $key contains invalid characters"
                    HyprMXLog.e(message)
                    clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeJSONParsingFailure, message, 3)
                }
            }
        }
        return url
    }

    /**
     * verify if a particular permission was granted
     * @param context the current context
     * @param permissionName the name of the permission to check
     * @return true if the permission was granted, false otherwise
     */
    fun hasPermission(context: Context, permissionName: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permissionName
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns an approximate measure of the amount of internal storage available on the device.
     *
     * @return available internal storage in bytes.
     */
    fun getAvailableDiskSpace(): Long {
        val availableSpace: Long

        val dataDirectory = Environment.getDataDirectory()
        val dataDirectoryPath = dataDirectory.path
        val dataDirectoryStatFs = StatFs(dataDirectoryPath)
        val dataBlockSize = dataDirectoryStatFs.blockSizeLong
        val dataAvailableBlocks = dataDirectoryStatFs.availableBlocksLong

        // Block count times block size. For example, 1,000,000 blocks × 4096 bytes is
        // 4,096,000,000 bytes. Both values are Long, so large volumes do not overflow Int.
        availableSpace = dataAvailableBlocks * dataBlockSize

        return availableSpace
    }

    /**
     * Creates a UTC timestamp string.
     *
     * @return timestamp in the format yyyy-MM-dd'T'HH:mm:ss'Z'
     */
    fun getUtcTimestamp(): String {
        // Locale.US keeps the digits ASCII, and the UTC zone makes the output independent of the
        // device time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(Date())
    }

    /**
     * Returns true if the sdk is not supported, false otherwise.
     * No sdk version is currently treated as unsupported.
     *
     * @return true if the sdk is not supported.
     */
    fun isUnsupportedSdk(): Boolean {
        return false
    }
}
