package app.parameters

import android.content.Context
import android.os.Build
import com.hyprmx.android.sdk.assert_.DefaultThreadAssert
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/**
 * The parameters every request to the ad service carries: the ids, the app, the device and the SDK and core
 * script versions.
 */
class PlatformParameters(
    val context: Context,
    val distributorId: String,
    val userId: String,
    threadAssert: ThreadAssert = DefaultThreadAssert()
) : ParameterCollectorIf {
    /**
     * The version of the core script that last initialized; 0 before.
     */
    var mobileJsVersion: Int = 0

    /**
     * The object is built afresh on each call, so a changed mobileJsVersion shows in the next
     * request.
     */
    override suspend fun getParameters(): JSONObject = JSONObject()
        .put("distributorid", distributorId)
        .put("uid", userId)
        .put("bundle_id", context.packageName)
        .put("sdk_version", SDK_BUILD_VERSION)
        .put("mobile_js_version", mobileJsVersion)
        .put("device_os_version", Build.VERSION.RELEASE)
        .put("device_model", Build.MODEL)

    companion object {
        // Sent as sdk_version with every request.
        const val SDK_BUILD_VERSION = 234
    }
}
