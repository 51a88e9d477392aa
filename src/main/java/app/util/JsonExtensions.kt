package app.util

import org.json.JSONObject

/**
 * The string at [key], or [default] when the key is absent or null.
 */
fun JSONObject.getStringOrDefault(key: String, default: String?): String? =
    if (isNull(key)) default else getString(key)
