/*
 * Groups up to four media lists from one reply. Each list is built by serializing its nested
 * object back to a string and handing it to MediaListResponse.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class MediaListCollection (rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("newestMediaList")
    var newestMediaList: MediaListResponse? = null

    @SerializedName("popularMediaList")
    var popularMediaList: MediaListResponse? = null

    @SerializedName("oldestMediaList")
    var oldestMediaList: MediaListResponse? = null

    @SerializedName("unpopularMediaList")
    var unpopularMediaList: MediaListResponse? = null

    /**
     * Reads rawJson from the base class. A missing or non-object key leaves that list null, but a
     * present object that lacks media_list throws from here.
     */
    init {
        val json = JSONObject(rawJson)
        newestMediaList = json.optJSONObject("newest_media_list")?.let { MediaListResponse(it.toString()) }
        popularMediaList = json.optJSONObject("popular_media_list")?.let { MediaListResponse(it.toString()) }
        oldestMediaList = json.optJSONObject("oldest_media_list")?.let { MediaListResponse(it.toString()) }
        unpopularMediaList = json.optJSONObject("unpopular_media_list")?.let { MediaListResponse(it.toString()) }
    }
}
