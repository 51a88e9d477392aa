// Stand-in for the ad SDK's display errors (com.hyprmx.android.sdk.core.HyprMXErrors), which are not served.
package com.hyprmx.android.sdk.core

enum class HyprMXErrors {
    DISPLAY_ERROR
}
