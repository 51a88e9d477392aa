/*
 * Rating settings read by Gson; disabled, with a page count of zero, by default.
 */
package app.belterex

import com.google.gson.annotations.SerializedName

class RatingSettings {
    @SerializedName("is_enabled")
    var enabled: Boolean = false

    @SerializedName("page_count")
    var pageCount: Int = 0
}
