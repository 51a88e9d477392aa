/*
 * Builds engagement statistics from JSON. Each of three rates is paired with an Availability
 * status decoded from its raw string. The three availability keys are required: `getString` throws
 * when one is absent, and an unrecognised string decodes to null. The rate values become null on
 * any read failure. The four share and save averages default to 0.0.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class EngagementMetrics(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("engagementRateAvailability")
    val engagementRateAvailability: Availability?

    @SerializedName("engagementRate")
    val engagementRate: Double?

    @SerializedName("averageLikesAvailability")
    val averageLikesAvailability: Availability?

    @SerializedName("averageLikes")
    val averageLikes: Double?

    @SerializedName("followerRatioAvailability")
    val followerRatioAvailability: Availability?

    @SerializedName("followerRatio")
    val followerRatio: Double?

    /** Average shares and saves of the posts of the last 30 and 90 days (0 when not given). */
    val avgL30Shares: Double
    val avgL90Shares: Double
    val avgL30Saves: Double
    val avgL90Saves: Double

    init {
        val json = JSONObject(rawJson)
        engagementRateAvailability = json.getString("engagement_rate_availability")
            .let { Availability.fromRawValue(it) }
        // A missing key or non-numeric value makes `getDouble` throw, which is mapped to null
        // rather than failing the model.
        engagementRate = try {
            json.getDouble("engagement_rate")
        } catch (e: Exception) {
            null
        }
        averageLikesAvailability = json.getString("average_likes_availability")
            .let { Availability.fromRawValue(it) }
        averageLikes = try {
            json.getDouble("average_likes")
        } catch (e: Exception) {
            null
        }
        followerRatioAvailability = json.getString("follower_ratio_availability")
            .let { Availability.fromRawValue(it) }
        followerRatio = try {
            json.getDouble("follower_ratio")
        } catch (e: Exception) {
            null
        }
        // `optDouble` returns the 0.0 fallback both when the key is absent and when the value is
        // not a number, so a real zero cannot be told apart from missing data.
        avgL30Shares = json.optDouble("avg_l30_shares", 0.0)
        avgL90Shares = json.optDouble("avg_l90_shares", 0.0)
        avgL30Saves = json.optDouble("avg_l30_saves", 0.0)
        avgL90Saves = json.optDouble("avg_l90_saves", 0.0)
    }

    enum class Availability(val rawValue: String) {
        available("available"),
        noData("no_data"),
        notApplicable("not_applicable"),
        unknown("unknown");

        companion object {
            /**
             * Matches by exact, case-sensitive equality on `rawValue`. For example, "no_data"
             * gives noData, while "NO_DATA" falls through the loop and returns null.
             */
            fun fromRawValue(rawValue: String): Availability? {
                for (enumValue in values()) {
                    if (enumValue.rawValue == rawValue) {
                        return enumValue
                    }
                }
                return null
            }
        }
    }
}
