package app.api.model

import org.json.JSONObject

/**
 * The settings' native app update: in which mode the app asks the store to update itself.
 */
class NativeUpdateSettings(json: JSONObject) {
    /**
     * A missing or unrecognised mode falls back to disabled and is never null.
     */
    val mode: UpdateMode = UpdateMode.values().firstOrNull { it.rawValue == json.optString("mode") } ?: UpdateMode.disabled

    enum class UpdateMode(val rawValue: String) {
        disabled("disabled"),
        flexible("flexible"),
        immediate("immediate")
    }
}
