// Stand-in for the ad SDK's ad closed actions (com.hyprmx.android.sdk.analytics.AdClosedAction), which are not
// served; the value is what the core script receives.
package com.hyprmx.android.sdk.analytics

enum class AdClosedAction(val value: String) {
    UNKNOWN("unknown"),
    ERROR_DIALOG_OK("error_dialog_ok"),
    NATIVE_CLOSE_BUTTON("native_close_button")
}
