package app.consent

import android.webkit.JavascriptInterface
import app.core.JSEngine
import app.core.WebViewEngine
import com.hyprmx.android.sdk.consent.ConsentStatus
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * ConsentController controls the consent data that the SDK is initialized with.
 *
 * @param jsEngine used to communicate with the JsEngine layer.
 * @param givenConsent initial consent status.
 * @param scope used to launch and cancel coroutine jobs.
 */
internal class ConsentController(
    private val jsEngine: JSEngine,
    override var givenConsent: ConsentStatus,
    scope: CoroutineScope
): ConsentControllerIf, ConsentControllerIf.ConsentJSListener, CoroutineScope by scope + CoroutineName("ConsentController") {

    /**
     * The cast assumes the engine is a WebViewEngine; any other JSEngine throws ClassCastException
     * here. Registering in init exposes this object to page scripts under the interface name
     * before initialize runs.
     */
    init {
        (jsEngine as WebViewEngine).addJavascriptInterface(this, CONSENT_INTERFACE_NAME)
    }

    companion object {
        private const val CONSENT_INTERFACE_NAME = "HYPRNativeConsentController"
    }

    override fun setConsent(givenConsent: ConsentStatus) {
        // Stored before the launch so getConsentStatus returns the new value even while the script
        // call is still pending.
        this.givenConsent = givenConsent
        launch {
            // The status is interpolated as a bare integer, so the script receives a number, not a
            // string.
            jsEngine.evaluate("HYPRConsentController.consentStatusChanged(${givenConsent.consent})")
        }
    }

    override fun initialize() {
        launch {
            // Declared with const, so evaluating this a second time in the same page context
            // fails; initialize is meant to run once per page.
            jsEngine.evaluate("const HYPRConsentController = new ConsentController();")
        }
    }

    /**
     * Called from page script on a WebView thread, not the scope's thread, so it reads whatever
     * givenConsent was last assigned.
     */
    @JavascriptInterface
    override fun getConsentStatus(): Int {
        return givenConsent.consent
    }
}
