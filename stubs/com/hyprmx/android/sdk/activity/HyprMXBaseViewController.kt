// Stand-in for the ad SDK's base view controller (com.hyprmx.android.sdk.activity.HyprMXBaseViewController),
// which is not served: the controller of an ad's activity, as the tree's tasks call it. It reports how the ad
// was closed and finishes the activity; c() steps back from a new window to the ad's own page.
package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.analytics.AdClosedHandler
import com.hyprmx.android.sdk.analytics.AdClosedAction

open class HyprMXBaseViewController(val activity: Activity, val adClosedHandler: AdClosedHandler) {
    /**
     * The new window shown over the ad's page, if any.
     */
    var newWindow: View? = null

    open suspend fun closeAd() {
        activity.finish()
    }

    suspend fun updateAdClosedAction(adClosedAction: AdClosedAction) {
        adClosedHandler.updateAdClosedAction(adClosedAction)
    }

    /**
     * Closes the new window; [showPrimary] tells whether the ad's page is shown again.
     */
    open fun c(showPrimary: Boolean) {
        newWindow?.let { (it.parent as? ViewGroup)?.removeView(it) }
        newWindow = null
    }
}
