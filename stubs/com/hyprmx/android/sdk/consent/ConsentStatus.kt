// Stand-in for the ad SDK's consent status (com.hyprmx.android.sdk.consent.ConsentStatus), which is not served;
// the core script receives the number.
package com.hyprmx.android.sdk.consent

enum class ConsentStatus(val consent: Int) {
    CONSENT_STATUS_UNKNOWN(0),
    CONSENT_GIVEN(1),
    CONSENT_DECLINED(2)
}
