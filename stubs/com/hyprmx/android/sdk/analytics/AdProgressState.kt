// Stand-in for the ad SDK's ad progress states (com.hyprmx.android.sdk.analytics.AdProgressState), which are not
// served; the value is what the core script receives. The tree names no state.
package com.hyprmx.android.sdk.analytics

enum class AdProgressState(val value: String)
