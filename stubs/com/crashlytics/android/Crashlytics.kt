// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, whose repository is gone): writes what the app
// reports to Android's log under the tag "Crashlytics", with the user identifier set last.
package com.crashlytics.android

import android.util.Log

object Crashlytics {
    private const val TAG = "Crashlytics"
    @Volatile private var userIdentifier: String? = null

    @JvmStatic
    fun setUserIdentifier(identifier: String?) {
        userIdentifier = identifier
    }

    @JvmStatic
    fun log(message: String?) {
        Log.i(TAG, "[$userIdentifier] $message")
    }

    @JvmStatic
    fun logException(throwable: Throwable?) {
        Log.w(TAG, "[$userIdentifier] exception", throwable)
    }
}
