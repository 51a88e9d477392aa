/*
 * Wraps one follow event entry, turning the nested "event" object into a SuperFollowEvent and
 * reading "added_at" as a Long.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class FollowEventItem(rawJsonString: String) : JsonModel(
    rawJsonString
) {
    @SerializedName("event")
    val event: SuperFollowEvent

    @SerializedName("addedAt")
    val addedAt: Long

    init {
        val json = JSONObject(rawJson)

        // Both keys are required, because getJSONObject and getLong throw JSONException when
        // either is missing.
        event = SuperFollowEvent(json.getJSONObject("event").toString())
        addedAt = json.getLong("added_at")
    }
}
