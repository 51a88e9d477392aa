/*
 * Request body carrying a single integer rating under the key rating.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class RateApplicationActionRequest(
    @SerializedName("rating")
    val rating: Int
)
