// Stand-in for the ad SDK's thread checker (com.hyprmx.android.sdk.assert.ThreadAssert; "assert" is a Java
// keyword, so the code names the package assert_), which is not served: it logs a call made off the main thread.
package com.hyprmx.android.sdk.assert_

import android.os.Looper
import com.hyprmx.android.sdk.utility.HyprMXLog

open class ThreadAssert {
    open fun runningOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HyprMXLog.e("Expected to run on the main thread, ran on ${Thread.currentThread().name}")
        }
    }
}
