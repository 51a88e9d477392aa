// Stand-in for the server side of the callable function "commonFunctions", which can't be had: dispatches on
// method_name and keeps what it receives, for a run to read back.
package backend

import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.FirebaseFunctionsException.Code
import com.google.gson.Gson
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Collections

object CommonFunctions {
    /** Timings (seconds) and log batch size that getSettings gives; a run may change them. */
    val timings: MutableMap<String, Int> = Collections.synchronizedMap(linkedMapOf(
        "inAppUpdatePeriod" to 300, "getStatusPeriod" to 600, "periodicJobInterval" to 900, "periodicBackoffInterval" to 60))
    @Volatile var logBatchSize = 3

    /** userEntry calls: {uid, client_params} */
    val userEntries: MutableList<Map<String, Any?>> = Collections.synchronizedList(mutableListOf())
    /** user id -> the adjust_attribution_data of its last recordAdjustAttributionData */
    val attributions: MutableMap<String, Any?> = Collections.synchronizedMap(mutableMapOf())
    /** user id -> its last push token */
    val pushTokens: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf())
    /** consumeLogs entries: {log_id, type, data, session_id, js_bundle_version} */
    val logs: MutableList<Map<String, Any?>> = Collections.synchronizedList(mutableListOf())

    fun call(data: Map<String, Any?>, uid: String?): Map<String, Any?> = when (val method = data["method_name"]) {
        "customAuthAndroid" -> mapOf("token" to Backend.newUser(data["device_info"] as? String ?: ""))
        "getSettings" -> mapOf("settings" to settings())
        "userEntry" -> {
            userEntries.add(mapOf("uid" to signedIn(uid), "client_params" to data["client_params"]))
            mapOf("success" to true, "entry_count" to userEntries.count { it["uid"] == uid })
        }
        "recordAdjustAttributionData" -> {
            val attribution = (data["client_params"] as? Map<*, *>)?.get("adjust_attribution_data")
            attributions[signedIn(uid)] = attribution
            mapOf("success" to (attribution != null))
        }
        "updatePushToken" -> {
            pushTokens[signedIn(uid)] = data["token"] as? String ?: throw invalid("token")
            mapOf("success" to true)
        }
        "consumeLogs" -> {
            val received = (data["logs"] as? List<*> ?: throw invalid("logs")).map { it as? Map<String, Any?> ?: throw invalid("logs") }
            logs.addAll(received)
            mapOf("success" to true, "consumed" to received.size)
        }
        // The store that would confirm a purchase can't be had: no purchase is verified, so none is valid.
        "verifyAndroidSubscription" -> {
            signedIn(uid)
            mapOf("valid" to false, "subscription_status" to mapOf("active" to false))
        }
        else -> throw FirebaseFunctionsException("unknown method_name $method", Code.INVALID_ARGUMENT, null)
    }

    /**
     * The settings JSON: the bundle's address, md5 and version (from its bytes), timings, logging, and the type of the
     * paywall the session asks for. The system property "stubs.bundle.md5" names another md5, for a run whose download
     * must fail its check; "stubs.paywall.type" the paywall type (0, 1 or 2; 0 when unset).
     */
    private fun settings(): String {
        val bytes = LocalServer.bundleFile().readBytes()
        val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)))
        return Gson().toJson(mapOf(
            "bundle" to mapOf("version" to md5.take(8), "url" to LocalServer.start() + LocalServer.BUNDLE_PATH,
                "md5" to System.getProperty("stubs.bundle.md5", md5)),
            "timings" to HashMap(timings),
            "logging" to mapOf("batch_size" to logBatchSize),
            "paywall" to mapOf("type" to Integer.getInteger("stubs.paywall.type", 0))))
    }

    private fun signedIn(uid: String?): String =
        uid ?: throw FirebaseFunctionsException("no signed-in user", Code.UNAUTHENTICATED, null)

    private fun invalid(key: String) = FirebaseFunctionsException("missing or bad $key", Code.INVALID_ARGUMENT, null)
}
