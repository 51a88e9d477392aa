// Stand-in for the ad SDK's full screen web view controller (com.hyprmx.android.sdk.activity
// .HyprMXBaseFullScreenWebViewController), which is not served. The tree calls it by its short member names:
// W() the thread checker, u() whether the page is the ad's own, e() what is done when it finished, J the
// page-finished listener, d() a page that failed to load.
package com.hyprmx.android.sdk.activity

import android.app.Activity
import app.analytics.AdClosedHandler
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.utility.HyprMXLog

open class HyprMXBaseFullScreenWebViewController(
    activity: Activity,
    adClosedHandler: AdClosedHandler,
    private val threadAssert: ThreadAssert
) : HyprMXBaseViewController(activity, adClosedHandler) {
    /**
     * Hears each finished page, with whether it failed.
     */
    fun interface a {
        fun a(url: String, isError: Boolean)
    }

    @JvmField
    var J: a? = null

    var pageLoaded = false
        private set

    var loadFailed = false
        private set

    fun W(): ThreadAssert = threadAssert

    open fun u(): Boolean = newWindow == null

    open fun e() {
        pageLoaded = true
    }

    open fun d(isError: Boolean) {
        loadFailed = isError
        if (isError) HyprMXLog.e("The ad's page failed to load")
    }
}
