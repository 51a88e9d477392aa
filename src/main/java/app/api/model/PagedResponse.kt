/*
 * Parses one feed page from JSON into three parts: the next value, an optional unavailable reason
 * mapped through Paging, and the items array. Each element of that array becomes a FeedPost built
 * from its own JSON text.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import app.util.getStringOrDefault
import org.json.JSONObject

class PagedResponse(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("next")
    var next: String? = null
    @SerializedName("items")
    var items: MutableList<FeedPost>? = null
    var unavailableReason: Paging? = null
    init {
        val json = JSONObject(rawJson)
        this.next = json.getStringOrDefault("next", null)
        val unaReason = json.getStringOrDefault("unavailable_reason", null)
        // The reason is mapped only when a value came back, so fromRawValue is never called with
        // null.
        this.unavailableReason = if (unaReason == null) null else Paging.fromRawValue(unaReason)
        // A missing or non-array items key yields null rather than an empty list, while an empty
        // array yields an empty list.
        val items = json.optJSONArray("items")
        if (items != null) {
            val unwrappedItems: MutableList<FeedPost> = ArrayList()
            val length = items.length()
            for (index in 0 until length) {
                val item = items.getJSONObject(index)
                unwrappedItems.add(FeedPost(item.toString()))
            }
            this.items = unwrappedItems
        } else {
            this.items = null
        }
    }
}
