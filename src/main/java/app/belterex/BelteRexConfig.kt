/*
 * Top-level config read by Gson: one action flag plus optional UI and web view sections, null
 * unless supplied.
 */
package app.belterex

import com.google.gson.annotations.SerializedName

data class BelteRexConfig(
    @SerializedName("shouldTakeAction")
    var shouldTakeAction: Boolean = false,
    @SerializedName("uiConfig")
    var uiConfig: BelteRexHybridUIConfig? = null,
    @SerializedName("webConfig")
    var webConfig: BelteRexHybridWebViewConfig? = null
)
