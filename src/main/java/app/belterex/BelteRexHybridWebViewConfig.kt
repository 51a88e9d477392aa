/*
 * Web view setup read by Gson from the annotated keys: an optional start URL and user agent, plus
 * boolean flags for several bridge options. Every flag is false unless the JSON sets it, so an
 * empty object turns none of them on.
 */
package app.belterex

import com.google.gson.annotations.SerializedName

data class BelteRexHybridWebViewConfig(
    @SerializedName("initialURL")
    var initialURL: String? = null,
    @SerializedName("userAgent")
    var userAgent: String? = null,
    @SerializedName("useURLBridge")
    var useURLBridge: Boolean = false,
    @SerializedName("useURLNavigationBridge")
    var useURLNavigationBridge: Boolean = false,
    @SerializedName("useMessageHandlerBridge")
    var useMessageHandlerBridge: Boolean = false,
    @SerializedName("useScriptBridge")
    var useScriptBridge: Boolean = false,
    @SerializedName("injectScriptBridgeAtDocStart")
    var injectScriptBridgeAtDocStart: Boolean = false,
    @SerializedName("useEvalBridge")
    var useEvalBridge: Boolean = false,
    @SerializedName("useLoadURLBridge")
    var useLoadURLBridge: Boolean = false,
    @SerializedName("useCookieBridge")
    var useCookieBridge: Boolean = false
)
