/*
 * Subscription state read by Gson; inactive, with expiresAt null unless given.
 */
package app.belterex

import com.google.gson.annotations.SerializedName

class SubscriptionStatus {
    @SerializedName("active")
    var active: Boolean = false

    @SerializedName("expires_at")
    var expiresAt: Long? = null
}
