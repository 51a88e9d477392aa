/*
 * Relays default-network changes from ConnectivityManager to BooleanCallback listeners:
 * onAvailable sends true and onLost sends false. The system callback is registered when the first
 * listener is added and unregistered once the last one is removed, so registration follows the
 * size of the listener set.
 */
package app.network.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.hyprmx.android.sdk.utility.HyprMXLog

internal class DefaultNetworkMonitor(
    private val context: Context
) : ConnectivityManager.NetworkCallback(), ListenerRegistry {

    private val listeners = HashSet<BooleanCallback>()

    override fun addListener(listener: BooleanCallback) {
        listeners.add(listener)
        // Adding a listener that is already present leaves the size unchanged, so the callback is
        // never registered twice.
        if (listeners.size == 1) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.registerDefaultNetworkCallback(this)
        }
    }

    override fun removeListener(listener: BooleanCallback) {
        // Removing a listener that is not in the set does nothing, and the callback is only
        // unregistered when the set has just become empty.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            try {
                // An IllegalStateException here is only logged at debug level, and the removal
                // still completes.
                cm.unregisterNetworkCallback(this)
            } catch (e: IllegalStateException) {
                HyprMXLog.d("Exception caught de-registering the network monitor")
            }
        }
    }

    override fun onAvailable(network: Network) {
        listeners.forEach { it.onChanged(true) }
    }

    override fun onLost(network: Network) {
        listeners.forEach { it.onChanged(false) }
    }
}
