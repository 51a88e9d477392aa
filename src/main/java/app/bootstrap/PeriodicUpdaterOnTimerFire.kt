/*
 * Passes the timer to DataManager.update with a null second argument.
 */
package app.bootstrap

import kotlinx.coroutines.CoroutineScope

internal class PeriodicUpdaterOnTimerFire(
    private val scope: CoroutineScope,
    private val manager: PageReadyTimer,
) {
    fun run() {
        DataManager.update(manager, null)
    }
}
