package app.jsbridge

import app.network.response.InstagramURLSession
import app.network.response.InstagramURLSessionOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import org.liquidplayer.javascript.JSValue

/**
 * The bundle's `network`: HTTP requests through InstagramURLSession.
 */
class NetworkBridge {
    companion object {
        private val session = InstagramURLSession()

        /**
         * [headers] and [options] are JSON objects ({name: value}; {httpBodyEncodingOption,
         * httpResponseDecodingOption}, UTF-8 when absent). The callback gets the response as JSON: {errorCode,
         * statusCode, headers, data, errorMessage, errorStackTrace}.
         */
        @JvmStatic
        fun executeRequest(url: String, httpMethod: String, headers: String?, httpBody: String?, options: String?, callback: JSValue) {
            try {
                // Absent headers give no header map; malformed JSON throws, and the callback then
                // gets null.
                val headerMap: Map<String, String>? = headers?.let { Gson().fromJson(it, object : TypeToken<Map<String, String>>() {}.type) }
                // Absent options parse as an empty object, so both encodings fall back to UTF-8.
                val optionsJson = JSONObject(options ?: "{}")
                val sessionOptions = InstagramURLSessionOptions(
                    optionsJson.optString("httpBodyEncodingOption", "UTF-8"),
                    optionsJson.optString("httpResponseDecodingOption", "UTF-8"))
                // The response reaches the script as a single JSON string.
                session.executeRequest(url, httpMethod, headerMap, httpBody, sessionOptions) { response ->
                    JSEngine.callCallbackIfFunction(callback, Gson().toJson(response))
                }
            } catch (e: Exception) {
                crashlyticsLog("Class: ${NetworkBridge::class.java.simpleName} 1")
                crashlyticsLogException(e)
                // The callback is still called, with null, so the script is not left waiting.
                JSEngine.callCallbackIfFunction(callback, null)
            }
        }
    }
}
