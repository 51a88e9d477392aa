// Stand-in for the ad SDK's HTTP network controller (com.hyprmx.android.sdk.network.HttpNetworkController),
// which is not served: the network controller the SDK builds for itself.
package com.hyprmx.android.sdk.network

import android.content.Context

class HttpNetworkController(context: Context) : NetworkController()
