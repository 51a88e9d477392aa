// Stand-in for the ad SDK's logger (com.hyprmx.android.sdk.utility.HyprMXLog), which is not served: it writes
// to Android's log under the tag "HyprMX".
package com.hyprmx.android.sdk.utility

import android.util.Log

object HyprMXLog {
    private const val TAG = "HyprMX"

    @JvmStatic
    fun d(message: String?) {
        Log.d(TAG, message.toString())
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
    }
}
