/*
 * Holds a serializable footer description and builds it from JSON: parse reads the text,
 * background color, minimum height and up to two icon entries, and returns the shared
 * navigation-only instance when the JSON is null.
 */
package app.footer

import java.io.Serializable
import org.json.JSONObject

class Footer(
    val text: String? = null,
    var bgColor: String? = null,
    val minHeight: Int = 0,
    val icon1: Image? = null,
    val icon2: Image? = null,
    val navOnly: Boolean = false
) : Serializable {
    companion object {
        /**
         * Navigation-only instance with null text, no icons and a zero minimum height.
         */
        val EMPTY = Footer(navOnly = true)

        fun parse(json: JSONObject?): Footer = json?.let {
            val images = ArrayList<JSONObject?>()
            if (json.has("images")) {
                val jsonArray = json.getJSONArray("images")
                if (jsonArray.length() > 0) {
                    // Only the first two array entries are read; a non-object entry makes the cast
                    // throw.
                    images.add(jsonArray.get(0) as JSONObject)
                }
                if (jsonArray.length() > 1) {
                    images.add(jsonArray.get(1) as JSONObject)
                }
            }

            Footer(
                text = json.optString("text"),
                bgColor = json.optString("background_color"),
                minHeight = json.optInt("min_height", 51),
                icon1 = images.getOrNull(0)?.let { Image.parse(it.optJSONObject("image")) },
                icon2 = images.getOrNull(1)?.let { Image.parse(it.optJSONObject("image")) }
            )
        } ?: EMPTY

        fun empty() = EMPTY
    }
}
