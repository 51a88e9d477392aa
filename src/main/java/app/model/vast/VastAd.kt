/*
 * Holds one parsed VAST ad (impressions, the linear creative, viewable impressions and
 * verifications) and derives click URLs, OM verification candidates and skippability from it.
 * fromJsonString wraps fromJsonObject, so any exception thrown while parsing is logged and becomes
 * null. A null JSON object yields an ad with empty lists and a linear parsed from null.
 */
package app.model.vast

import com.hyprmx.android.sdk.utility.HyprMXLog
import org.json.JSONObject

class VastAd(
    @JvmField val impressions: MutableList<VastImpression>,
    @JvmField val linear: VastLinear,
    @JvmField val viewableImpressions: MutableList<ViewableImpression>,
    val adVerifications: List<VastAdVerification>
) {
    /**
     * Returns the first ClickThrough entry with a non-blank URL, or null if there is none.
     */
    fun getClickThrough(): String? = linear.videoClicks.firstOrNull { it.type == "ClickThrough" && it.url.isNotBlank() }?.url

    /**
     * Keeps the order of videoClicks and drops entries whose URL is blank.
     */
    fun getClickTrackings(): MutableList<String> =
        linear.videoClicks.filter { videoClick ->
            videoClick.type == "ClickTracking" && videoClick.url.isNotBlank()
        }.map { clickTracking -> clickTracking.url }.toMutableList()

    /**
     * A verification is kept if at least one of its JavaScript resources has a non-empty URL,
     * apiFramework "omid" and browserOptional set.
     */
    fun getOMVerifications(): List<VastAdVerification> = adVerifications.filter { verification: VastAdVerification ->
        verification.javascriptResources.any { resource: VastJavascriptResource ->
            (resource.url.isNotEmpty() && resource.apiFramework == "omid" && resource.browserOptional)
        }
    }

    companion object {
        /**
         * getJSONObject throws when "Ad" is absent, and fromJsonString catches that.
         */
        fun fromJsonObject(jsonObject: JSONObject?): VastAd = jsonObject?.getJSONObject("Ad")?.let {
            VastAd(
                VastImpression.parser.parseImpressions(it.optJSONArray("Impressions")),
                VastLinear.parser.parse(it.opt("Linear") as JSONObject?),
                ViewableImpression.fromJsonArray(it.optJSONArray("ViewableImpression")),
                VastAdVerification.parser.parseVerifications(it.optJSONArray("AdVerifications"))
            )
        } ?: VastAd(ArrayList(), VastLinear.parser.parse(null), ArrayList(), ArrayList())

        fun fromJsonString(jsonString: String): VastAd? {
            try {
                return fromJsonObject(JSONObject(jsonString))
            } catch (e: Exception) {
                HyprMXLog.e("Exception parsing JSON vast ad $e")
            }
            return null
        }
    }

    fun isAdSkippable(): Boolean {
        // A skip offset of 0 means not skippable. For example, an offset of 5000 with a duration
        // of 30000 gives true, while an offset of 30000 with a duration of 30000 gives false.
        return linear.skipOffsetInMS != 0L && linear.skipOffsetInMS < linear.durationInMS
    }
}
