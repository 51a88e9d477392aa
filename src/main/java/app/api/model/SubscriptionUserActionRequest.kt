/*
 * Request body reporting a subscription action: a meta id and three integer screen and page
 * values, plus the raw SKU details JSON as a string, a token, a subscription id and a payload.
 * Every field is required and non-null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class SubscriptionUserActionRequest(
    @SerializedName("meta_id")
    val metaId: String,

    @SerializedName("screen_enum")
    val screenEnum: Int,

    @SerializedName("page_enum")
    val pageEnum: Int,

    @SerializedName("inner_page_enum")
    val innerPageEnum: Int,

    @SerializedName("raw_sku_details_json")
    val rawSkuDetailsJson: String,

    @SerializedName("token")
    val token: String,

    @SerializedName("sub_id")
    val sub_id: String,

    @SerializedName("dev_payload")
    val dev_payload: String
)
