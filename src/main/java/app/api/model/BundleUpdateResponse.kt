/*
 * Parses a bundle update reply. The constructor reads the raw JSON again with org.json and
 * overwrites the field defaults from its bundle, timings, logging and nativeUpdateSettings
 * sections.
 */
package app.api.model

import app.util.getStringOrDefault
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class BundleUpdateResponse(jsonString: String) : JsonModel(jsonString) {
    @SerializedName("inAppUpdatePeriod")
    var inAppUpdatePeriod = 5 * 60

    @SerializedName("getStatusPeriod")
    var getStatusPeriod = 10 * 60

    @SerializedName("periodicJobInterval")
    var periodicJobInterval = 15 * 60

    @SerializedName("periodicBackoffInterval")
    var periodicBackoffInterval = 1 * 60

    @SerializedName("version")
    var version: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("md5")
    var md5: String? = null

    @SerializedName("logDispatchSize")
    var logDispatchSize: Int = 0

    @SerializedName("nativeUpdateSettings")
    var nativeUpdateSettings: NativeUpdateSettings? = null

    /**
     * A missing bundle, timings, version, url, inAppUpdatePeriod or getStatusPeriod makes the
     * constructor throw. The md5, the two interval fields, the batch size and nativeUpdateSettings
     * fall back instead: a reply without a logging object gives logDispatchSize 3, and one without
     * periodicJobInterval keeps 15 * 60 = 900.
     */
    init {
        val json = JSONObject(jsonString)

        version = json.getJSONObject("bundle").getString("version")
        url = json.getJSONObject("bundle").getString("url")
        md5 = json.getJSONObject("bundle").getStringOrDefault("md5", null)
        inAppUpdatePeriod = json.getJSONObject("timings").getInt("inAppUpdatePeriod")
        periodicJobInterval = json.getJSONObject("timings").optInt("periodicJobInterval", 15 * 60)
        periodicBackoffInterval = json.getJSONObject("timings").optInt("periodicBackoffInterval", 1 * 60)
        logDispatchSize = try { json.getJSONObject("logging").getInt("batch_size")} catch (ex: Exception) {3}
        getStatusPeriod = json.getJSONObject("timings").getInt("getStatusPeriod")
        nativeUpdateSettings = json.optJSONObject("nativeUpdateSettings")?.let { NativeUpdateSettings(it) }
    }
}
