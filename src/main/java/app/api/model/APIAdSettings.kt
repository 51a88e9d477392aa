/*
 * Holds ad display limits and switches as a plain mutable object whose fields Gson maps to
 * same-named JSON keys. Equality, hashing and text output are written by hand over the same six
 * fields. Every field starts at zero or false, so any key absent from the parsed input leaves that
 * limit at zero and that ad type off.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

class APIAdSettings {
    @SerializedName("maxNumberOfInterstitialAdPerSession")
    var maxNumberOfInterstitialAdPerSession: Int = 0

    @SerializedName("firstInterstitialTriggerPageCount")
    var firstInterstitialTriggerPageCount: Int = 0

    @SerializedName("interstitialTriggerPageCount")
    var interstitialTriggerPageCount: Int = 0

    @SerializedName("maxNumberOfInterstitialAdPerDay")
    var maxNumberOfInterstitialAdPerDay: Int = 0

    @SerializedName("shouldShowInterstitialAd")
    var shouldShowInterstitialAd: Boolean = false

    @SerializedName("shouldShowNativeAd")
    var shouldShowNativeAd: Boolean = false

    /**
     * Two instances are equal only when all six fields match. Because the check is an is-test and
     * not a class match, a subclass instance can compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is APIAdSettings) return false

        if (maxNumberOfInterstitialAdPerSession != other.maxNumberOfInterstitialAdPerSession) return false
        if (firstInterstitialTriggerPageCount != other.firstInterstitialTriggerPageCount) return false
        if (interstitialTriggerPageCount != other.interstitialTriggerPageCount) return false
        if (maxNumberOfInterstitialAdPerDay != other.maxNumberOfInterstitialAdPerDay) return false
        if (shouldShowInterstitialAd != other.shouldShowInterstitialAd) return false
        if (shouldShowNativeAd != other.shouldShowNativeAd) return false

        return true
    }

    /**
     * Folds the fields in declaration order with the usual 31 multiplier and maps each Boolean to
     * 1 or 0, so objects that equals treats as equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = maxNumberOfInterstitialAdPerSession.hashCode()
        result = 31 * result + firstInterstitialTriggerPageCount.hashCode()
        result = 31 * result + interstitialTriggerPageCount.hashCode()
        result = 31 * result + maxNumberOfInterstitialAdPerDay.hashCode()
        result = 31 * result + (if (shouldShowInterstitialAd) 1 else 0)
        result = 31 * result + (if (shouldShowNativeAd) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "APIAdSettings(" +
                "maxNumberOfInterstitialAdPerSession=${maxNumberOfInterstitialAdPerSession}, " +
                "firstInterstitialTriggerPageCount=${firstInterstitialTriggerPageCount}, " +
                "interstitialTriggerPageCount=${interstitialTriggerPageCount}, " +
                "maxNumberOfInterstitialAdPerDay=${maxNumberOfInterstitialAdPerDay}, " +
                "shouldShowInterstitialAd=${shouldShowInterstitialAd}, " +
                "shouldShowNativeAd=${shouldShowNativeAd}" +
                ")"
    }
}
