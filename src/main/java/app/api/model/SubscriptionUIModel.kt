/*
 * Describes a subscription screen with four parts: a meta id, main display data holding a list of
 * promoted subscription options, optional offer data, and the ids of subscriptions used. Only the
 * top-level class is a data class, so generated equals, hashCode and copy apply to it. The nested
 * classes declare no equals and therefore compare by identity.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class SubscriptionUIModel (
    @SerializedName("meta_id")
    var metaId: String,

    @SerializedName("main_data")
    var mainData: MainData,

    @SerializedName("offer_data")
    var offerData: OfferData?,

    @SerializedName("subscriptions_used")
    var subscriptionsUsed: List<String>
){
    /**
     * As an inner class, each PromotedSubs instance keeps a reference to an enclosing
     * SubscriptionUIModel and can only be constructed through one. Its length is given as a
     * duration number, weeks, days and two text forms. freeTrialDays is its only nullable field.
     */
    inner class PromotedSubs(
        @SerializedName("subID")
        var subId: String,

        @SerializedName("duration")
        var duration: Int,

        @SerializedName("duration_text")
        var durationText: String,

        @SerializedName("duration_text_singular")
        var durationTextSingular: String,

        @SerializedName("duration_weeks")
        var durationWeeks: Int,

        @SerializedName("duration_days")
        var durationDays: Int,

        @SerializedName("free_trial_days")
        var freeTrialDays: Int?,

        @SerializedName("button_text")
        var buttonText: String,

        @SerializedName("tag")
        var tag: String,

        @SerializedName("is_base")
        var isBase: Boolean,

        @SerializedName("show_discount")
        var showDiscount: Boolean,

        @SerializedName("per_type")
        var perType: String,

        @SerializedName("should_show_per_time")
        var shouldShowPerTime: Boolean,

        @SerializedName("should_show_full_price")
        var shouldShowFullPrice: Boolean,

        @SerializedName("is_selected")
        var isSelected: Boolean
    )

    /**
     * purchaseSubId may be null, while type is always present.
     */
    inner class OfferData(
        @SerializedName("type")
        var type: Int,

        @SerializedName("purchaseSubID")
        var purchaseSubId: String?
    )

    /**
     * promotedSubId may be null, but promotedSubs must be a non-null list of PromotedSubs.
     */
    inner class MainData(
        @SerializedName("type")
        var type: Int,

        @SerializedName("button_text")
        var buttonText: String,

        @SerializedName("description_title")
        var descriptionTitle: String,

        @SerializedName("promotedSubID")
        var promotedSubId: String?,

        @SerializedName("promotedSubs")
        var promotedSubs: List<PromotedSubs>,

        @SerializedName("sub_ui_mode")
        var subUiMode: String,

        @SerializedName("price_ui_mode")
        var priceUiMode: String,

        @SerializedName("should_show_terms_text")
        var shouldShowTermsText: Boolean
    )
}
