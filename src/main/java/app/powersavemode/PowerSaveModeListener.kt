package app.powersavemode

/**
 * Tells whether the device is in power save mode.
 */
interface PowerSaveModeListener {
    /**
     * Gives the state at the time of the call.
     */
    fun isPowerSaveModeEnabled(): Boolean
}
