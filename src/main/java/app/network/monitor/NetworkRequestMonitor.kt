/*
 * Tracks every network reported for a NetworkRequest built with no extra constraints added here.
 * Listeners get true whenever any network becomes available, and false only once the last tracked
 * network is lost. As in DefaultNetworkMonitor, registration follows the listener set. The
 * networks set is state shared by onAvailable and onLost.
 */
package app.network.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.hyprmx.android.sdk.utility.HyprMXLog

internal class NetworkRequestMonitor(
    private val context: Context
) : ConnectivityManager.NetworkCallback(), ListenerRegistry {

    private val listeners = HashSet<BooleanCallback>()
    /**
     * Networks currently reported available. For example, with Wi-Fi and cellular both up, losing
     * Wi-Fi leaves one entry, so no false is sent.
     */
    private val networks = HashSet<Network>()

    override fun addListener(listener: BooleanCallback) {
        listeners.add(listener)
        if (listeners.size == 1) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.registerNetworkCallback(NetworkRequest.Builder().build(), this)
        }
    }

    override fun removeListener(listener: BooleanCallback) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            try {
                cm.unregisterNetworkCallback(this)
            } catch (exception: IllegalStateException) {
                HyprMXLog.d("Exception caught de-registering the network monitor")
            }
            // Clearing on unregistration means stale entries cannot block a later false after the
            // callback is registered again.
            networks.clear()
        }
    }

    override fun onAvailable(network: Network) {
        networks.add(network)
        // True is sent for each network that appears, so listeners may receive true several times
        // in a row.
        listeners.forEach { it.onChanged(true) }
    }

    override fun onLost(network: Network) {
        networks.remove(network)
        if (networks.isEmpty()) {
            listeners.forEach { it.onChanged(false) }
        }
    }
}
