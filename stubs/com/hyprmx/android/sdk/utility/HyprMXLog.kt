// Stand-in for the ad SDK's logger (com.hyprmx.android.sdk.utility.HyprMXLog), which is not served: it writes
// to Android's log under the tag "HyprMX" and keeps the last messages for the client error reports.
package com.hyprmx.android.sdk.utility

import android.content.Context
import android.util.Log
import org.json.JSONArray

object HyprMXLog {
    private const val TAG = "HyprMX"
    private val logged = ArrayDeque<String>()
    private var allLoggingEnabled = false

    private fun keep(message: String?) = synchronized(logged) {
        logged.addLast(message.toString())
        if (logged.size > 50) logged.removeFirst()
    }

    /** The last messages logged, oldest first. */
    @JvmStatic
    fun getLoggedMessages(): JSONArray = synchronized(logged) { JSONArray(logged.toList()) }

    @JvmStatic
    fun setAllLoggingEnabled(context: Context, enabled: Boolean) {
        allLoggingEnabled = enabled
    }

    /** A long message in pieces that Android's log keeps whole. */
    @JvmStatic
    fun longDebugLog(tag: String, message: String) {
        if (allLoggingEnabled) message.chunked(4000).forEach { Log.d(tag, it) }
        keep(message)
    }

    @JvmStatic
    fun d(message: String?) {
        Log.d(TAG, message.toString())
        keep(message)
    }

    @JvmStatic
    fun i(message: String?) {
        Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun v(message: String?) {
        Log.v(TAG, message.toString())
    }

    @JvmStatic
    fun w(message: String?) {
        Log.w(TAG, message.toString())
    }

    @JvmStatic
    @JvmOverloads
    fun e(message: String?, throwable: Throwable? = null) {
        Log.e(TAG, message.toString(), throwable)
        keep(message)
    }
}
