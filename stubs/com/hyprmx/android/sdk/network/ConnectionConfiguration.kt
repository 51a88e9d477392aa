// Stand-in for the ad SDK's connection settings (com.hyprmx.android.sdk.network.ConnectionConfiguration), which
// are not served: the connect timeout in milliseconds.
package com.hyprmx.android.sdk.network

class ConnectionConfiguration(val connectTimeout: Int = 30_000)
