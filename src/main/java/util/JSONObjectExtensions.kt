package util

import org.json.JSONObject

/**
 * Copies every key of [other] into this object.
 */
fun JSONObject.putAll(other: JSONObject) {
    other.keys().forEach { put(it, other.get(it)) }
}
