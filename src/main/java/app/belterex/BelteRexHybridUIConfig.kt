/*
 * UI switches mapped by Gson from each annotated key; every flag defaults to false and
 * statusBarAppearance stays null unless the JSON supplies it.
 */
package app.belterex

import com.google.gson.annotations.SerializedName

data class BelteRexHybridUIConfig(
    @SerializedName("showPreLoginPage")
    var showPreLoginPage: Boolean = false,
    @SerializedName("showPrivacySlide")
    var showPrivacySlide: Boolean = false,
    @SerializedName("noNetworkSkippable")
    var noNetworkSkippable: Boolean = false,
    @SerializedName("extendWebView")
    var extendWebView: Boolean = false,
    @SerializedName("statusBarAppearance")
    var statusBarAppearance: Int? = null
)
