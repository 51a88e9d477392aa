/*
 * Reads a count payload into nullable fields. `new_count` and `last_update` fall back to null on
 * any read error, while `count` has no such guard.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.json.JSONObject

open class CountUpdate(rawJsonString: String) : JsonModel(rawJsonString), Serializable {
    @SerializedName("newCount")
    val newCount: Int?

    @SerializedName("count")
    val count: Int?

    @SerializedName("lastUpdate")
    val lastUpdate: Long?

    init {
        val json = JSONObject(rawJson)
        newCount = try {
            json.getInt("new_count")
        } catch (e: Exception) {
            null
        }
        // A missing or non-integer `count` makes `getInt` throw, so the whole constructor fails.
        count = json.getInt("count")
        lastUpdate = try {
            // Epoch milliseconds to seconds
            json.getLong("last_update") / 1000
        } catch (e: Exception) {
            null
        }
    }
}
