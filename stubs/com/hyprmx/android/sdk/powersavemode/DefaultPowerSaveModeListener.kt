// Stand-in for the ad SDK's power save mode listener (com.hyprmx.android.sdk.powersavemode
// .DefaultPowerSaveModeListener), which is not served: it asks the PowerManager.
package com.hyprmx.android.sdk.powersavemode

import android.content.Context
import android.os.PowerManager
import app.powersavemode.PowerSaveModeListener
import kotlinx.coroutines.CoroutineScope

class DefaultPowerSaveModeListener(
    context: Context,
    private val powerManager: PowerManager,
    scope: CoroutineScope
) : PowerSaveModeListener {
    override fun isPowerSaveModeEnabled(): Boolean = powerManager.isPowerSaveMode
}
