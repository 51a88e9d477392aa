// Stand-in for the ad SDK's thread checker (com.hyprmx.android.sdk.assert.ThreadAssert; "assert" is a Java
// keyword, so the code names the package assert_), which is not served: it logs a call made off the main thread,
// or a branch that should never run, and reports it through the client error controller once one is set.
package com.hyprmx.android.sdk.assert_

import android.os.Looper
import app.image.cache.ClientErrorType
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.utility.HyprMXLog

open class ThreadAssert {
    private var clientErrorController: ClientErrorControllerIf? = null

    fun setClientErrorController(controller: ClientErrorControllerIf) {
        clientErrorController = controller
    }

    open fun runningOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            shouldNeverBeCalled("Expected to run on the main thread, ran on ${Thread.currentThread().name}")
        }
    }

    open fun shouldNeverBeCalled(message: String?) {
        HyprMXLog.e(message)
        clientErrorController?.sendClientError(ClientErrorType.HYPRErrorTypeSDKInternalError, message.toString(), 4)
    }
}

/**
 * The thread checker the SDK builds for itself.
 */
class DefaultThreadAssert : ThreadAssert()
