package app.footer

import java.io.Serializable
import org.json.JSONObject

/**
 * A footer icon: where to fetch it, its size and where it stands.
 */
class Image(val url: String, val width: Int, val height: Int, val position: String?) : Serializable {
    companion object {
        /**
         * Null when there is no object or it names no URL.
         */
        fun parse(json: JSONObject?): Image? = json?.optString("url")?.takeIf { it.isNotEmpty() }?.let {
            // optString with a null fallback gives null when position is absent. A missing width
            // or height reads as 0.
            Image(it, json.optInt("width"), json.optInt("height"), json.optString("position", null))
        }
    }
}
