// Stand-in for the ad SDK's web traffic view controller (com.hyprmx.android.sdk.activity
// .HyprMXSeltaNexViewController), which is not served. The tree calls it by its short member names: e0() the web
// traffic offer's JSON, a() the parsed offer, l() its completion URL, s0 the client error controller, M() closing
// on an error. Trampoline events arrive on its channel.
package com.hyprmx.android.sdk.activity

import android.app.Activity
import api.data.SeltaNexObject
import app.analytics.AdClosedHandler
import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.channels.ReceiveChannel
import vast.tracking.TrampolineEvent

open class HyprMXSeltaNexViewController(
    activity: Activity,
    adClosedHandler: AdClosedHandler,
    threadAssert: ThreadAssert,
    private val offerJson: String?,
    val s0: ClientErrorControllerIf,
    val trampolineChannel: ReceiveChannel<TrampolineEvent>
) : HyprMXBaseFullScreenWebViewController(activity, adClosedHandler, threadAssert) {
    var offer: SeltaNexObject? = null
        private set
    var completionUrl: String? = null
        private set
    var closeEnabled = false
        private set
    val trampolineEvents = ArrayList<TrampolineEvent>()

    fun e0(): String? = offerJson

    fun a(offer: SeltaNexObject) {
        this.offer = offer
    }

    fun l(completionUrl: String) {
        this.completionUrl = completionUrl
    }

    fun M() {
        activity.finish()
    }

    fun setCloseEnabled(enabled: Boolean) {
        closeEnabled = enabled
    }

    suspend fun closeAd(adClosedAction: AdClosedAction) {
        updateAdClosedAction(adClosedAction)
        closeAd()
    }

    fun onTrampolineEvent(event: TrampolineEvent) {
        trampolineEvents.add(event)
    }
}
