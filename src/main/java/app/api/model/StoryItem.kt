/*
 * Parses one story entry from JSON into an id, a time, an active flag, a media type and media
 * URLs, plus an optional list of viewers built as User objects. It also carries a progress bar
 * reference, cachedState, that starts null on each construction.
 */
package app.api.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import org.json.JSONObject

class StoryItem(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("id")
    val id: String
    @SerializedName("takenAt")
    val takenAt: Int
    @SerializedName("active")
    val active: Boolean
    @SerializedName("mediaType")
    val mediaType: MediaType?
    @SerializedName("imageURL")
    val imageUrl: String?
    @SerializedName("smallURL")
    val smallUrl: String?
    @SerializedName("viewers")
    var viewers: List<User>?
    @SerializedName("viewerCount")
    var viewerCount: Int?
    @SerializedName("videoURL")
    val videoUrl: String?

    @Expose(serialize = false, deserialize = false)
    var cachedState: RoundedHorizontalProgressBar? = null;

    init {
        val json = JSONObject(rawJson)

        this.id = json.getString("id")
        this.takenAt = json.getInt("taken_at")
        this.active = json.getBoolean("active")
        // Any exception while reading or mapping media_type, including a missing key, leaves
        // mediaType null instead of failing construction.
        this.mediaType = try {
            MediaType.fromValue(json.getInt("media_type"))
        } catch (e: Exception) {
            null
        }
        // Each URL is read from a nested image_data or video_data object; if that object exists
        // but lacks url or small_url, getString throws.
        this.imageUrl = if (json.optJSONObject("image_data") != null) json.getJSONObject("image_data").getString("url") else null
        this.smallUrl = if (json.optJSONObject("image_data") != null) json.getJSONObject("image_data").getString("small_url") else null
        this.videoUrl = if (json.optJSONObject("video_data") != null) json.getJSONObject("video_data").getString("url") else null
        // viewers stays null when the key is absent, which keeps no data apart from an empty list.
        val viewers = json.optJSONArray("viewers")
        if (viewers != null) {
            val unwrappedViewers: MutableList<User> = ArrayList()
            val length = viewers.length()
            for (index in 0 until length) {
                val viewer = viewers.getJSONObject(index)
                unwrappedViewers.add(User(viewer.toString()))
            }
            this.viewers = unwrappedViewers
        } else {
            this.viewers = null
        }
        // A missing viewer_count becomes 0, so viewerCount is never null after parsing even though
        // its type allows it.
        this.viewerCount = json.optInt("viewer_count", 0)

        this.cachedState = null
    }
}
