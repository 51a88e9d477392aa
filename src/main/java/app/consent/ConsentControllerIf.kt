package app.consent

import com.hyprmx.android.sdk.consent.ConsentStatus

/**
 * Keeps the user's consent and hands it to the core script.
 */
interface ConsentControllerIf {
    var givenConsent: ConsentStatus

    fun setConsent(givenConsent: ConsentStatus)

    fun initialize()

    /**
     * What the core script asks for.
     */
    interface ConsentJSListener {
        // The status goes to the script as an Int, not as a ConsentStatus.
        fun getConsentStatus(): Int
    }
}
