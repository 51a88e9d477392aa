/*
 * Wraps Firebase sign-in state and callable Cloud Functions behind one singleton object.
 * getInstance works out a client language from the device locale once. It initializes the Firebase
 * app, functions and auth clients on its first run and fetches the analytics instance on every
 * call, so it must run before anything reads mAuth or mFunctions. Every request goes through the
 * five-argument callFirebaseCloudFunction, which merges device, advertising and attribution
 * parameters with the caller's data and hands back a result map or an error record on an IO
 * coroutine. Most requests share the commonFunctions endpoint and differ only by their method_name
 * argument.
 */
package app.auth

import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import androidx.core.os.ConfigurationCompat
import app.bootstrap.AppPreferences
import app.util.Utilities
import com.adjust.sdk.Adjust
import com.app.followco.InstafracApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.TimeUnit

object API{

    /** The property form the screens call this object by. */
    @get:JvmName("instanceProperty")
    val instance: API get() = getInstance()
    /**
     * Null when no user is signed in, and also when mAuth is not yet initialized, because getUID
     * catches that exception.
     */
    val uid: String? get() = getUID()

    /**
     * Passed to the getFirebaseToken callback only when the token fetch fails with
     * FirebaseAuthInvalidUserException.
     */
    data class APIFirebaseTokenError (val errorCode: String, val message: String?)

    private val context = InstafracApplication.AppInstance.instance()

    /**
     * Non-null once getInstance has run Firebase initialization; getInstance checks it to skip
     * that work on later calls.
     */
    private var apiV: String? = null
    /**
     * These lateinit clients are assigned in getInstance, and reading them before it runs throws.
     */
    lateinit var mFunctions: FirebaseFunctions
    lateinit var mAuth: FirebaseAuth
    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Both "_" and null mean the language is not yet chosen, and getInstance then replaces the
     * value with a supported code.
     */
    var clientLang: String? = "_"
    var deviceLang: String? = "_"

    /**
     * Returns null if the settings lookup throws; callFirebaseCloudFunction retries on null.
     */
    fun getAndroidID(): String? {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch ( ex: Exception){
            null
        }

    }



    fun getInstance(): API{
        // Examples: device language "pt-BR" gives "pt", and both "in" and "id" give "id". An
        // unlisted language such as "nl" falls back to "en". If reading the locale fails,
        // deviceLang stays "_", matches nothing and also yields "en", so detection never repeats.
        if(clientLang == null || clientLang == "_") {
            try {
                // get(0) can return null, and the !! then throws into the catch, leaving
                // deviceLang unchanged.
                deviceLang = ConfigurationCompat.getLocales(context.resources.configuration).get(0)!!.language
                "deviceLang got:$deviceLang"
            } catch (ex: Exception){
                "deviceLang error$ex"
            }
            deviceLang?.run {
                clientLang = if(matchesLanguage("tr", deviceLang)) "tr" else if (matchesLanguage("en", deviceLang)) "en" else if (matchesLanguage("ar", deviceLang)) "ar" else if (matchesLanguage("de", deviceLang)) "de" else if (matchesLanguage("es", deviceLang)) "es" else if (matchesLanguage("in",deviceLang) || matchesLanguage("id",deviceLang)) "id" else if (matchesLanguage("ja",deviceLang)) "ja" else if (matchesLanguage("pt",deviceLang)) "pt" else if (matchesLanguage("fr",deviceLang)) "fr" else if (matchesLanguage("ko",deviceLang)) "ko" else if (matchesLanguage("ru",deviceLang)) "ru" else if (matchesLanguage("it",deviceLang)) "it" else if (matchesLanguage("ms",deviceLang)) "ms" else if(matchesLanguage("da",deviceLang)) "da" else "en"
            }
            "clientLang set:$clientLang"
        }

        // Runs once: assigning apiV a non-null value stops later calls from initializing Firebase
        // again.
        if(apiV == null){
            FirebaseApp.initializeApp(context)
            mFunctions = FirebaseFunctions.getInstance()
            mAuth = FirebaseAuth.getInstance()
            apiV = try {
                "1.0.9"
            } catch (e: Exception) {
                null
            }


        }

        // Outside the guard, so the analytics instance is fetched again on every getInstance call.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        return this
    }

    /** The device language [lang] is [code] or one of its variants, e.g. "en-GB" for "en". */
    private fun matchesLanguage(code: String, lang: String?): Boolean =
        lang != null && (lang.equals(code, ignoreCase = true) || lang.startsWith("$code-", ignoreCase = true) || lang.startsWith("${code}_", ignoreCase = true))

    /**
     * Throws if getInstance has never run, because mAuth is lateinit.
     */
    fun isUserLoggedIn(): Boolean {
        return mAuth.currentUser != null
    }

    /**
     * Fire-and-forget: the result and any error are ignored.
     */
    fun recordAdjustAttributionData(){
        val arguments: Map<String, Any?> = mapOf("method_name" to "recordAdjustAttributionData")
            callFirebaseCloudFunction("commonFunctions",  arguments) { result, funError ->

        }
    }
    /**
     * Fire-and-forget, like recordAdjustAttributionData.
     */
    fun userEntry(){
        val arguments: Map<String, Any?> = mapOf("method_name" to "userEntry")
        callFirebaseCloudFunction("commonFunctions",  arguments) { result, funError ->

        }
    }
    /**
     * The first callback argument reports whether a current user existed, not whether the fetch
     * worked. Any failure still passes true with a null token, and only an invalid-user failure
     * carries an error record.
     */
    fun getFirebaseToken(forceRefresh:Boolean, callback: (isLoggedIn:Boolean, token:String?, error: APIFirebaseTokenError?)-> Unit) {
        mAuth.currentUser?.getIdToken(forceRefresh)?.addOnCompleteListener {
            if (it.isSuccessful) {
                if(it.result != null){
                    callback(true, it.result!!.token,null)
                }else {
                    callback(true, null, null)
                }
            } else {

                val ex = it.exception
                if(ex != null && ex is FirebaseAuthInvalidUserException){
                    callback(true, null, APIFirebaseTokenError(ex.errorCode, ex.message))
                }else {
                    callback(true, null, null)
                }
            }

        }?:run{
            // Reached when there is no current user, or when getIdToken gives no task.
            callback(false, null,null)
        }
    }

    fun callFirebaseCloudFunction(functionName: String,  withData: Map <String, Any?>, callback: (result: Map<String, Any>?, error: FunctionsErrorInfo?) -> Unit) {
        // Defaults: base device data is included and the timeout is 360 seconds.
        callFirebaseCloudFunction(functionName,true,withData,360,callback)
    }
    fun callFirebaseCloudFunction(functionName: String,includeBaseData:Boolean, withData: Map <String, Any?>, timeout: Long, callback: (result: Map<String, Any>?, error: FunctionsErrorInfo?) -> Unit) {
        val func = mFunctions.getHttpsCallable(functionName)
        // A zero or negative timeout keeps the SDK's default.
        if(timeout > 0)
            func.setTimeout(timeout, TimeUnit.SECONDS)

        val args:HashMap<String, Any?> = HashMap<String, Any?>()

        if(includeBaseData) {
            args["_a"] = true
            // If reading the Adjust ID throws, the adid key is simply left out.
            val clientParams = Utilities.getClientParams(context)
            try{
                clientParams["adid"] = Adjust.getAdid()
            } catch (_: Exception){}
            // One read plus up to five retries; if all six give null, android_id is sent as null.
            var i = 5
            var id = getAndroidID()
            while(id == null && i > 0){
                i--
                //repeat 5 times
                id = getAndroidID()
            }

            clientParams["android_id"] = id

            // The advertiser ID is preferred, and the MAC address is read and sent only when no
            // advertiser ID is stored.
            AppPreferences.getGoogleAdvertiserId()?.let{
                clientParams["gps_adid"] = it
                "googleAdvertiserId : $it"

            } ?: macAddress()?.let{
                clientParams["mac"] = it
                "macAddress : $it"

            }



            // Only non-null attribution fields are copied, and an empty map is sent when Adjust
            // has no attribution. If any step throws, adjust_attribution_data is omitted.
            try {
                val attribution = HashMap<String,Any>()
                val attr = Adjust.getAttribution()
                if (attr != null) {
                    attr.trackerToken?.let { attribution["tracker_token"] = it }
                    attr.trackerName?.let { attribution["tracker_name"] = it }
                    attr.network?.let { attribution["network"] = it }
                    attr.campaign?.let { attribution["campaign"] = it }
                    attr.adgroup?.let { attribution["adgroup"] = it }
                    attr.creative?.let { attribution["creative"] = it }
                    attr.clickLabel?.let { attribution["click_label"] = it }
                    attr.adid?.let { attribution["adid"] = it }
                }
                clientParams["adjust_attribution_data"] = attribution
            } catch (_: Exception) {}

            args["client_params"] = clientParams
        }

        // Caller data is copied last, so a caller key such as client_params overwrites the base
        // value.
        for((key, value) in withData)
            args[key] = value

        func.call(args).addOnCompleteListener { task ->

            CoroutineScope(Dispatchers.IO).launch {
                if (!task.isSuccessful) {
                    val e = task.exception
                    if (e != null) {
                        if (e is FirebaseFunctionsException) {
                            val code = e.code
                            val details = e.details
                            "firebaseCloudFunction:FirebaseFunctionsException" + code +(details?.toString() ?: " null ")

                            // Stays null when details is not a map, lacks api_error_code, or the
                            // cast throws.
                            var apiError:Int? = null
                            try {
                                details?.let {
                                    val detailsMap = details as Map<String, *>
                                    if (detailsMap.containsKey("api_error_code"))
                                        apiError = APIUtils.getInteger(detailsMap, "api_error_code")
                                }
                            } catch (error: Exception) {

                            }
                            // Details are forwarded only when they are a map; otherwise that field
                            // is null.
                            callback(null,FunctionsErrorInfo(code,apiError,details as? MutableMap<String, Any?>))
                        } else {
                            // Failures other than FirebaseFunctionsException report an error
                            // record with every field null.
                            callback(null, FunctionsErrorInfo(null, null, null))
                        }

                    }
                } else {
                    "callFire:success" + task.toString()
                    // A successful call whose data is not a map (or is null) reports a null
                    // result to the callback.
                    val result = task.result?.data as? Map<String, Any>
                    // A null result with a null error means the call succeeded but returned no
                    // map.
                    callback(result,null)
                }
            }

        }
    }

    // Reads the MAC address of the wlan0 interface (or the Wi-Fi connection info on older devices)
    private fun macAddress(): String? {
        // On API 23 and up, the loop scans interfaces for wlan0 and formats each byte as uppercase
        // hex followed by a colon. For example, byte -1 becomes "FF:". Older versions ask
        // WifiManager for the connection's MAC instead.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                var address: String? = null
                for (networkInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!networkInterface.name.equals("wlan0", ignoreCase = true))
                        continue
                    // A wlan0 interface with no hardware address ends the search with null at
                    // once.
                    val hardwareAddress = networkInterface.hardwareAddress ?: return null
                    val builder = StringBuilder()
                    for (b in hardwareAddress)
                        builder.append(String.format("%02X:", b))
                    if (builder.isNotEmpty())
                        // Drops the trailing colon, so "FF:0A:" becomes "FF:0A".
                        builder.deleteCharAt(builder.length - 1)
                    address = builder.toString()
                }
                return address
            } catch (_: Exception) {}
        } else {
            val wifiManager = InstafracApplication.AppInstance.instance().applicationContext.getSystemService("wifi") as WifiManager
            if (wifiManager.connectionInfo != null)
                return wifiManager.connectionInfo.macAddress
        }
        // Also reached when the interface scan throws or no wlan0 exists.
        return null
    }

    /**
     * Does nothing when the token is null or no user is signed in.
     */
    fun updatePushToken(newToken:String?){
        if(newToken == null)
            return
        if(getUID() == null)
            return

        val arguments = mapOf(
                "method_name" to "updatePushToken",
                "token" to newToken
        )
        callFirebaseCloudFunction("commonFunctions",  arguments) { result, error ->

        }
    }


    /**
     * Sends the device name, or an empty string when none is available, and passes the response to
     * AuthStateHandler built from callback.
     */
    fun auth(callback:(Boolean) -> Unit){
        val arguments = mapOf(
                "method_name" to "customAuthAndroid",
                "device_info" to (Utilities.getDeviceName() ?: "")
        )
        callFirebaseCloudFunction("commonFunctions",  arguments, AuthStateHandler(callback))
    }

    /**
     * The catch also covers reading mAuth before getInstance has initialized it.
     */
    fun getUID(): String? {
        return try {
            mAuth.currentUser?.uid
        } catch (e: Exception) {
            "getUID"+e.toString()
            null
        }
    }
}
