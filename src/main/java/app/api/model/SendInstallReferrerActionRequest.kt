/*
 * Carries install referrer data as an immutable request body whose three constructor properties
 * Gson maps to JSON keys. Equality, hashing and text output are written by hand over those same
 * properties.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

class SendInstallReferrerActionRequest(
    @SerializedName("referrer") val referrer: String,
    @SerializedName("installBeginTimestampSeconds") val installBeginTimestampSeconds: Long,
    @SerializedName("referrerClickTimestampSeconds") val referrerClickTimestampSeconds: Long
) {
    /**
     * Two requests are equal only when the referrer text and both timestamps match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendInstallReferrerActionRequest) return false

        if (referrer != other.referrer) return false
        if (installBeginTimestampSeconds != other.installBeginTimestampSeconds) return false
        if (referrerClickTimestampSeconds != other.referrerClickTimestampSeconds) return false

        return true
    }

    /**
     * Combines the referrer's hash with the two Long hashes by the 31 multiplier in declaration
     * order, matching the fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = referrer.hashCode()
        result = 31 * result + installBeginTimestampSeconds.hashCode()
        result = 31 * result + referrerClickTimestampSeconds.hashCode()
        return result
    }

    override fun toString(): String {
        return "SendInstallReferrerActionRequest(" +
                "referrer=${referrer}, " +
                "installBeginTimestampSeconds=${installBeginTimestampSeconds}, " +
                "referrerClickTimestampSeconds=${referrerClickTimestampSeconds}" +
                ")"
    }
}
