/*
 * Builds a content payload from JSON by reading the content type and always parsing image_data
 * into ImageData. It parses video_data into a UrlResponse only when that key holds an object.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ContentResponse(rawJsonString: String) : JsonModel(rawJsonString) {
    @SerializedName("contentType")
    val contentType: Int
    @SerializedName("imageData")
    val imageData: ImageData
    @SerializedName("videoData")
    val videoData: UrlResponse?

    init {
        val json = JSONObject(rawJson)

        this.contentType = json.getInt("content_type")
        this.imageData = ImageData(json.getJSONObject("image_data").toString())

        val videoData = json.optJSONObject("video_data")
        // A missing or non-object video_data leaves videoData null instead of throwing, while a
        // missing image_data makes getJSONObject throw.
        this.videoData = if (videoData != null) {
            UrlResponse(videoData.toString())
        } else {
            null
        }
    }
}
