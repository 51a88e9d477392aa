/*
 * Lets JavaScript running in an engine whose values are JSValue reach Firebase: fetching an ID
 * token, logging analytics events, setting analytics user properties and calling cloud functions,
 * all through the API object. Arguments arrive as Kotlin strings or JSValues, and JSON text is
 * parsed with Gson. Results go back through callCallbackIfFunction, either as (success, token,
 * error) or as (result JSON, error JSON). Every method catches any Exception and reports it to
 * crash logging and the error log. After that, getIDToken and callCloudFunction still call the
 * callback with null results.
 */
package app.jsbridge

import android.os.Bundle
import app.auth.API
import app.jsbridge.JSEngine.callCallbackIfFunction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.liquidplayer.javascript.JSValue

class JSBridgeFirebase {

    companion object {
        val TAG = JSBridgeFirebase::class.java.simpleName;

        @JvmStatic fun getIDToken(
                forceRefresh: Boolean,
                callback: JSValue
        ) {
            try {
                TAG.logi("getIDToken forceRefresh: $forceRefresh")

                // The token arrives asynchronously. On error the token slot is null and the error
                // is passed as a map of errorCode and message, while success is forwarded as given
                // either way.
                API.getFirebaseToken(forceRefresh) { success, token, error ->
                    if (error != null) {
                        callCallbackIfFunction(callback,
                                success,
                                null,
                                mapOf(
                                        "errorCode" to  error.errorCode,
                                        "message" to  error.message
                                )
                        )
                    } else {
                        callCallbackIfFunction(callback, success, token, null)
                    }
                }
            } catch(e: Exception) {
                crashlyticsLog("Class: ${JSBridgeFirebase::class.java.simpleName} 1");
                crashlyticsLogException(e);
                TAG.loge(e.localizedMessage)

                var defaultSuccess: Boolean? = null
                callCallbackIfFunction(callback,
                        defaultSuccess,
                        null,
                        "TODO(jdoe): return proper error"
                )
            }
        }

        @JvmStatic fun logAnalyticsEvent(rawName: String, rawParams: String) {
            try {
                val bundle = Bundle()

                // Gson reads untyped JSON numbers as Double; they are sent as Int. Malformed JSON
                // throws, and no event is logged.
                val params: HashMap<String, Any> = Gson().fromJson(rawParams, object : TypeToken<HashMap<String, Any>>(){}.type)

                params.forEach { param ->
                    val key = param.key
                    val value = param.value

                    when (value) {
                        // A JSON null leaves the key out of the bundle entirely.
                        null -> {
                            TAG.logi("logAnalyticsEvent (null) ${key} = null")
                        }

                        is String -> {
                            TAG.logi("logAnalyticsEvent (String) ${key} = ${value}")
                            bundle.putString(key, value)
                        }

                        is Number -> {
                            TAG.logi("logAnalyticsEvent (Int) ${key} = ${value}")
                            // toInt truncates and saturates: 3.7 is sent as 3 and 5e9 as
                            // 2147483647.
                            bundle.putInt(key, value.toInt())
                        }

                        else -> {
                            // Booleans, arrays and objects all become this marker string
                            // under their key.
                            val invalidEventValue = "invalid_event_value"
                            TAG.logi("logAnalyticsEvent ${invalidEventValue} for key:${key} value:${value}")
                            bundle.putString(key, invalidEventValue)
                        }
                    }
                }

                // The event name is passed through unchanged, and the event is logged only after
                // every parameter has been converted.
                API.mFirebaseAnalytics.logEvent(rawName, bundle)
            } catch(e: Exception) {
                crashlyticsLog("Class: ${JSBridgeFirebase::class.java.simpleName} 3");
                crashlyticsLogException(e);
                TAG.loge(e.localizedMessage)
            }
        }

        @JvmStatic fun setAnalyticsUserProperty(key: String, value: JSValue) {
            try {
                // Only a JS string sets the property; a number, boolean, null or undefined clears
                // it, so 5 clears the property rather than storing "5".
                if (value.isString) {
                    TAG.logi("setAnalyticsUserProperty ${key} = ${value}")
                    API.mFirebaseAnalytics.setUserProperty(key, value.toString())

                } else {
                    TAG.logi("setAnalyticsUserProperty ${key} = null")
                    API.mFirebaseAnalytics.setUserProperty(key, null)
                }
            } catch(e: Exception) {
                crashlyticsLog("Class: ${JSBridgeFirebase::class.java.simpleName} 4");
                crashlyticsLogException(e);
                TAG.loge(e.localizedMessage)
            }
        }

        @JvmStatic fun callCloudFunction(
                functionName: String,
                includeBaseData: Boolean,
                jsonData: JSValue,
                timeout: Int,
                callback: JSValue
        ) {
            try {
                // Only a JSON string is parsed; any other JSValue, including a JS object, is sent
                // as an empty map. Parsed numbers become Double, as in logAnalyticsEvent.
                val withData: Map<String, Any?> = if (jsonData.isString) {
                    Gson().fromJson(jsonData.toString(), object : com.google.gson.reflect.TypeToken<Map<String, Any?>>() {}.type)
                } else {
                    mutableMapOf<String, Any?>()
                }

                TAG.logi("callCloudFunction ${functionName} ${includeBaseData} ${timeout} withData:${withData}")

                // The callback gets the result re-encoded as a JSON string in the first slot, or
                // the error's JSON in the second, or two nulls when neither is present.
                API.callFirebaseCloudFunction(functionName, includeBaseData, withData, timeout.toLong()) { jsonMap, jsonError ->
                    if (jsonMap != null) {
                        callCallbackIfFunction(callback, Gson().toJson(jsonMap), null)
                    } else if (jsonError != null) {
                        callCallbackIfFunction(callback, null, jsonError.toJson())
                    } else {
                        callCallbackIfFunction(callback, null, null)
                    }
                };
            } catch (e: Exception) {
                crashlyticsLog("Class: ${JSBridgeFirebase::class.java.simpleName} 2");
                crashlyticsLogException(e);
                TAG.loge(e.localizedMessage)

                // Two nulls here match the case where the call returned neither result nor error,
                // so the JS side cannot tell the two apart.
                callCallbackIfFunction(callback, null, null)
            }
        }


    }

}
