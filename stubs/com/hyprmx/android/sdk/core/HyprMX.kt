// Stand-in for the ad SDK's facade (com.hyprmx.android.sdk.core.HyprMX), which is not served. initialize builds
// the tree's own controller through ApplicationModuleFactory and runs its init handshake with the core script on
// the main thread; the listener hears how it ended. There is no ad server behind the stand-in, so a placement
// never has an ad.
package com.hyprmx.android.sdk.core

import android.content.Context
import app.core.ApplicationModuleFactory
import app.core.HyprMXController
import app.initialization.InitializationResult
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.placement.Placement
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object HyprMX : HyprMXIf {
    private val scope = MainScope()
    private val placements = HashMap<String, Placement>()

    /**
     * The controller the last initialize built.
     */
    var controller: HyprMXController? = null
        private set

    override fun initialize(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus,
        listener: HyprMXIf.HyprMXInitializationListener
    ) {
        val controller = ApplicationModuleFactory().create(context, distributorId, userId, consentStatus)
        this.controller = controller
        scope.launch {
            if (controller.initialize() is InitializationResult.Success) {
                listener.initializationComplete()
            } else {
                listener.initializationFailed()
            }
        }
    }

    override fun getPlacement(placementName: String): Placement = placements.getOrPut(placementName) { Placement(placementName) }
}
