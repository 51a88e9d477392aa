/*
 * Reads a progress animation step from JSON: an animation style, a target progress value and an
 * estimated time. All three keys are required, and the style string must match one of the enum raw
 * values.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ProgressUpdate(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("animation_type")
    val animationType: ProgressAnimationType
    @SerializedName("target_progress")
    val targetProgress: Int
    @SerializedName("estimated_time")
    val estimatedTime: Int

    enum class ProgressAnimationType(val rawValue: String) {
        linear("linear"),
        easeIn("ease_in"),
        easeOut("ease_out"),
        easeInOut("ease_in_out");

        companion object {
            /**
             * Does a linear search over the constants by rawValue, so "ease_in" gives easeIn and
             * an unknown string such as "bounce" gives null.
             */
            fun fromRawValue(rawValue: String): ProgressAnimationType? {
                for (mediaType in values()) {
                    if (mediaType.rawValue == rawValue) return mediaType
                }
                return null
            }
        }
    }

    init {
        val json = JSONObject(rawJson)

        val animationTypeUnwrapped = json.getString("animation_type")
        // The !! turns an unrecognized animation_type into a NullPointerException, so construction
        // fails rather than storing null.
        this.animationType = ProgressAnimationType.fromRawValue(animationTypeUnwrapped)!!
        this.targetProgress = json.getInt("target_progress")
        this.estimatedTime = json.getInt("estimated_time")
    }
}
