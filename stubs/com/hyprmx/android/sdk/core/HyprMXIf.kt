// Stand-in for the ad SDK's facade interface (com.hyprmx.android.sdk.core.HyprMXIf), which is not served: what
// the mediation adapters call.
package com.hyprmx.android.sdk.core

import android.content.Context
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.placement.Placement

interface HyprMXIf {
    fun initialize(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus,
        listener: HyprMXInitializationListener
    )

    fun getPlacement(placementName: String): Placement

    interface HyprMXInitializationListener {
        fun initializationComplete()

        fun initializationFailed()
    }
}
