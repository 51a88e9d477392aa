// Stand-in for the ad SDK's placement (com.hyprmx.android.sdk.placement.Placement), which is not served. With no
// ad server behind the stand-in, a load finds no ad and showing one reports a display error.
package com.hyprmx.android.sdk.placement

import com.hyprmx.android.sdk.core.HyprMXErrors

class Placement(val name: String) {
    private var listener: PlacementListener? = null

    fun setPlacementListener(listener: PlacementListener): Placement {
        this.listener = listener
        return this
    }

    fun loadAd() {
        listener?.onAdNotAvailable(this)
    }

    fun isAdAvailable(): Boolean = false

    fun showAd() {
        listener?.onAdDisplayError(this, HyprMXErrors.DISPLAY_ERROR)
    }
}
