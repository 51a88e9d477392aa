// Stand-in for the Adjust SDK (com.adjust.sdk.Adjust), an attribution service that is not rebuilt: this install's
// Adjust id, made once, and an organic (no campaign) attribution.
package com.adjust.sdk

import java.util.UUID

object Adjust {
    private val adid = UUID.randomUUID().toString().replace("-", "")

    /**
     * Never null here; Adjust gives null until the install is tracked.
     */
    @JvmStatic
    fun getAdid(): String? = adid

    @JvmStatic
    fun getAttribution(): AdjustAttribution? = AdjustAttribution().also {
        it.trackerName = "Organic"
        it.network = "Organic"
        it.adid = adid
    }
}
