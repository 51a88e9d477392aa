// Stand-in for the ad SDK's properties (com.hyprmx.android.sdk.utility.HyprMXProperties), which are not served.
// The ad service's address is a setting: the system property "hyprmx.baseUrl", or a value set here; the
// fallback names no reachable host.
package com.hyprmx.android.sdk.utility

object HyprMXProperties {
    @JvmStatic
    var baseUrl: String = System.getProperty("hyprmx.baseUrl") ?: "https://hyprmx.invalid"
}
