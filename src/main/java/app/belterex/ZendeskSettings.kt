/*
 * Zendesk settings read by Gson; inactive, with a null identifier, by default.
 */
package app.belterex

import com.google.gson.annotations.SerializedName

class ZendeskSettings {
    @SerializedName("active")
    var active: Boolean = false

    @SerializedName("identifier")
    var identifier: String? = null

}
