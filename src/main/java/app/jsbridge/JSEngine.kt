/*
 * Runs a JavaScript bundle inside one shared LiquidCore context and gives the app Kotlin entry
 * points into it. engineStart must run first: initEngine exposes the native bridge objects as JS
 * globals, evaluates a small prelude and then the bundle, and pulls nine named top-level functions
 * into entryPoints. After that, each public method wraps its Kotlin callback in a JSFunction
 * subclass and passes it through callJSFunction. That call turns failures into a JSBridgeResult
 * plus a remote log entry instead of an exception. All bookkeeping maps and every JS call are
 * serialised on tempAsyncLock, which callbacks from JS also take before they touch shared state or
 * call Kotlin code.
 */
package app.jsbridge

import android.content.Context
import app.auth.API
import app.bootstrap.AppPreferences
import app.bootstrap.RemoteLoggingManager
import app.bootstrap.ProdSettingsLoader
import app.belterex.BelteRexConfig
import app.belterex.SubscriptionConfig
import app.util.Utilities
import com.google.gson.Gson
import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSFunction
import org.liquidplayer.javascript.JSObject
import org.liquidplayer.javascript.JSValue
import java.util.UUID

/**
 * Lets either capitalisation name the same singleton.
 */
typealias JsEngine = JSEngine

object JSEngine {
    val TAG = JSEngine::class.simpleName
    /**
     * Kotlin's synchronized is reentrant, so nested uses such as attachTempBridge calling
     * removeTempBridge, or update reaching callJSFunction, do not deadlock.
     */
    val tempAsyncLock = Any()
    /**
     * Every bridge object, temporary bridge and evaluated script shares this single context for
     * the life of the process.
     */
    val jsContext: JSContext = JSContext()
    /**
     * Each of these wraps one bridge class as a JS object in jsContext when the singleton is first
     * touched; none is reachable from scripts until initEngine binds it to a global name.
     */
    val jsBridgeDeviceInfo: JSObject =
        JSObject(jsContext, JSBridgeDeviceInfo::class.java)
    val jsBridgeConsoleLog: JSObject =
        JSObject(jsContext, JSBridgeConsoleLog::class.java)
    val jsBridgeNetwork: JSObject =
        JSObject(jsContext, NetworkBridge::class.java)
    val jsBridgeDatabase: JSObject =
        JSObject(jsContext, JSBridgeDatabase::class.java)
    val jsBridgeMemoryStorageType: JSObject =
        JSObject(jsContext, JSBridgeMemoryStorage::class.java)
    val jsBridgeFileBackedStorageType: JSObject =
        JSObject(jsContext, JSBridgeFileBackedStorage::class.java)
    val jsBridgeNotification: JSObject =
        JSObject(jsContext, NotificationBridge::class.java)
    val jsBridgeFirebase: JSObject =
        JSObject(jsContext, JSBridgeFirebase::class.java)
    val jsBridgeRemoteLog: JSObject =
        JSObject(jsContext, JSBridgeRemoteLog::class.java)
    /**
     * Plain HashMaps with no locking of their own; every read and write below happens while
     * holding tempAsyncLock.
     */
    private val temporaryBridges = HashMap<String, JSFunction>()
    private val temporaryBlockBridges = HashMap<String, ((state: JSValue?, context: JSValue?) -> Unit)?>()
    /**
     * Pending navigation answers keyed by a per-request UUID, so that each JS reply resolves
     * exactly the request that created it.
     */
    private val booleanResponseCompleteHandlers = HashMap<String, ((doAllow: Boolean) -> Unit)?>()

    /**
     * Set only at the end of initEngine; calling update, fetchData or the other entry methods
     * before engineStart has succeeded throws UninitializedPropertyAccessException.
     */
    private lateinit var entryPoints: JSBridgeFunctions

    /**
     * Order matters: globals must exist before the prelude and bundle run, and the bundle must
     * have defined its functions before extractJSFunction looks them up.
     */
    private fun initEngine(context: Context) {
        API.getInstance()
        if (!ProdSettingsLoader.hasSettingsFile(context)) {
            // Fails before the context is touched, so a missing settings file leaves no globals
            // bound.
            throw NullPointerException("file_doesnt exist")
        }
        // Throws if no engine version has been stored; that version is handed to the exception
        // handler for scripts that throw.
        val currentVersion = AppPreferences.getStoredJSEngineVersion()!!
        jsContext.setExceptionHandler(JSEngineExceptionHandler(currentVersion))
        jsContext.property("deviceInfo", jsBridgeDeviceInfo)
        jsContext.property("console", jsBridgeConsoleLog)
        jsContext.property("network", jsBridgeNetwork)
        jsContext.property("database", jsBridgeDatabase)
        jsContext.property("sessionStorage", jsBridgeMemoryStorageType)
        jsContext.property("localStorage", jsBridgeFileBackedStorageType)
        jsContext.property("notification", jsBridgeNotification)
        jsContext.property("firebase", jsBridgeFirebase)
        jsContext.property("remoteLog", jsBridgeRemoteLog)
        // The prelude makes `window` an alias of the global object, so browser-style bundle code
        // that writes to window defines real globals.
        jsContext.evaluateScript(
                "const window = this;\n" +
                        "window.ENVIRONMENT = \"android\";\n" +
                Utilities.getDebugInfo() +
                "", null, 0)
        val fileData = try {
            // A null read becomes an empty script, which evaluates without defining the entry
            // functions, so extraction below then throws "no property".
            ProdSettingsLoader.readSettings(context) ?: ""
        } catch (e: Exception) {
            Utilities.handleExceptionInRelease(e, TAG, 10)
            throw IllegalStateException("file import failed", e)
        }
        // The bundle URL is passed as the script's source URL.
        jsContext.evaluateScript(fileData, ProdSettingsLoader.getBundleUrl(context), 0)
        // Any missing or non-function name aborts initialisation with a NullPointerException,
        // after logging which name failed and why.
        entryPoints = JSBridgeFunctions(
                engineStart = extractJSFunction(jsContext, "engineStart"),
                sessionStart = extractJSFunction(jsContext, "sessionStart"),
                getRequiredActionConfig = extractJSFunction(jsContext, "getRequiredActionConfig"),
                gotWebViewBridgeMessage = extractJSFunction(jsContext, "gotWebViewBridgeMessage"),
                checkNavigationAction = extractJSFunction(jsContext, "checkNavigationAction"),
                update = extractJSFunction(jsContext, "update"),
                fetchData = extractJSFunction(jsContext, "fetchData"),
                fetchRemote = extractJSFunction(jsContext, "fetchRemote"),
                userAction = extractJSFunction(jsContext, "userAction")
        )
    }

    /**
     * Does nothing for names that were never attached, so it is fine to call it before every
     * attach.
     */
    fun removeTempBridge(exposedName: String) {
        synchronized(tempAsyncLock) {
            // Only names in temporaryBridges count, so this never deletes a permanent global such
            // as "console".
            if (temporaryBridges.containsKey(exposedName)) {
                jsContext.deleteProperty(exposedName)
                temporaryBridges.remove(exposedName)
                temporaryBlockBridges.put(exposedName, null)
                temporaryBlockBridges.remove(exposedName)
            }
        }
    }

    /**
     * The callback may fire more than once; isOngoing tells the caller whether more data is
     * coming. The returned result only says whether the JS call itself was accepted.
     */
    fun update(deviceState: Map<String, Any>, activeIdentifiers: List<String>?, options: Map<String, Any>?, callback: (dataObject: String, isOngoing: Boolean) -> Unit):
            JSBridgeResult {
        synchronized(tempAsyncLock) {
            val cb = UpdateCallbackFunction(jsContext, "callback", this, callback, deviceState, activeIdentifiers, options)
            return callJSFunction("update", entryPoints.update, deviceState, activeIdentifiers, options, cb).first
        }
    }

    /**
     * The name passed to JSFunction selects this class's callback method as the body that runs
     * when JS invokes the function. The stored constructor values are kept alongside the callback
     * and are not read inside it.
     */
    private class UpdateCallbackFunction internal constructor (context: JSContext, name: String, private val outer: JSEngine, private val callback: (dataObject: String, isOngoing: Boolean) -> Unit, private val deviceState: Map<String, Any>, private val activeIdentifiers: List<String>?, private val options: Map<String, Any>?) : JSFunction(context, name) {
        /**
         * Exceptions thrown by the Kotlin callback are caught here, so they never travel back into
         * the JS caller.
         */
        fun callback(stringObject: JSValue, isOngoing: Boolean, meta: JSValue) {
            try {
                synchronized(tempAsyncLock) {
                    TAG
                    "update jsCallbackBlock called. stringObject: " + stringObject + " isOngoing:" + isOngoing + " meta: " + meta
                    callback.invoke(stringObject.toString(), isOngoing)
                }
            } catch (e: Exception) {
                Utilities.handleExceptionInRelease(e, TAG, 1)
            }
        }
    }

    /**
     * Checks three things in turn — the global exists, is an object, and is callable. Each check
     * logs its own error tag and throws, so a bad bundle stops initEngine at the first broken
     * name.
     */
    private fun extractJSFunction(jsContext: JSContext, key: String): JSFunction {
        synchronized(tempAsyncLock) {
            if (!jsContext.hasProperty(key)) {
                RemoteLoggingManager.log("ExtractJSFunction", hashMapOf(
                        Pair("log_time", System.currentTimeMillis()),
                        Pair("methodName", key),
                        Pair("error", "not_hasProperty")
                ))
                throw NullPointerException("no property")
            }
            val value = jsContext.property(key)
            if (!value.isObject) {
                RemoteLoggingManager.log("ExtractJSFunction", hashMapOf(
                        Pair("log_time", System.currentTimeMillis()),
                        Pair("methodName", key),
                        Pair("error", "not_isObject")
                ))
                throw NullPointerException("not object")
            }
            val obj = value.toObject()
            if (!obj.isFunction) {
                RemoteLoggingManager.log("ExtractJSFunction", hashMapOf(
                        Pair("log_time", System.currentTimeMillis()),
                        Pair("methodName", key),
                        Pair("error", "not_isFunction")
                ))
                throw NullPointerException("not function")
            }
            return obj.toFunction()
        }
    }

    /**
     * Returns a status plus the raw JS return value; the value is non-null only on success. For
     * example, calling a function that returns nothing yields undefined, which is reported as
     * functionExecutionFailed, so entry functions must return some value.
     */
    private fun callJSFunction(methodName: String, function: JSFunction, vararg javaObjArgs: Any?): Pair<JSBridgeResult, JSValue?> {
        val isUndefined: Boolean
        val isNull: Boolean
        val isFunction: Boolean
        // Merely reading the function's flags can throw; that case is reported with the three
        // flags logged as "missing".
        try {
            isUndefined = function.isUndefined
            isNull = function.isNull
            isFunction = function.isFunction
        } catch (e: Exception) {
            Utilities.handleExceptionInRelease(e, TAG, 11)
            RemoteLoggingManager.log("CallJSFunctionERROR", hashMapOf(
                    Pair("log_time", System.currentTimeMillis()),
                    Pair("methodName", methodName),
                    Pair("with", try { Gson().toJson(javaObjArgs) } catch (e: Exception) { "null" }),
                    Pair("is_null", "missing"),
                    Pair("is_undefined", "missing"),
                    Pair("is_function", "missing"),
                    Pair("error", "notAValidFunction")
            ))
            return Pair(JSBridgeResult.notAValidFunction, null)
        }
        if (!isUndefined && !isNull && isFunction) {
            val mappedArgs: Array<JSValue>
            try {
                mappedArgs = synchronized(tempAsyncLock) {
                    mapFunctionCallArguments(*javaObjArgs)
                }
            } catch (e: Exception) {
                Utilities.handleExceptionInRelease(e, TAG, 11)
                RemoteLoggingManager.log("CallJSFunctionERROR", hashMapOf(
                        Pair("log_time", System.currentTimeMillis()),
                        Pair("methodName", methodName),
                        Pair("with", try { Gson().toJson(javaObjArgs) } catch (e: Exception) { "null" }),
                        Pair("exception", e.toString()),
                        Pair("error", "argumentPrepFailed")
                ))
                return Pair(JSBridgeResult.argumentPrepFailed, null)
            }
            val result: JSValue
            try {
                // Runs with a null `this`, so the JS function sees the global object or undefined
                // as its receiver, depending on its strictness.
                result = function.call(null, *mappedArgs)
            } catch (e: Exception) {
                Utilities.handleExceptionInRelease(e, TAG, 12)
                RemoteLoggingManager.log("CallJSFunctionERROR", hashMapOf(
                        Pair("log_time", System.currentTimeMillis()),
                        Pair("methodName", methodName),
                        Pair("with", try { Gson().toJson(javaObjArgs) } catch (e: Exception) { "null" }),
                        Pair("exception", e.toString()),
                        Pair("error", "functionExecutionFailed")
                ))
                return Pair(JSBridgeResult.functionExecutionFailed, null)
            }
            if (!result.isUndefined) {
                Utilities.getDebugInfo()
                return Pair(JSBridgeResult.success, result)
            }
            RemoteLoggingManager.log("CallJSFunctionERROR", hashMapOf(
                    Pair("log_time", System.currentTimeMillis()),
                    Pair("methodName", methodName),
                    Pair("with", try { Gson().toJson(javaObjArgs) } catch (e: Exception) { "null" }),
                    Pair("error", "functionExecutionFailed")
            ))
            return Pair(JSBridgeResult.functionExecutionFailed, null)
        }
        RemoteLoggingManager.log("CallJSFunctionERROR", hashMapOf(
                Pair("log_time", System.currentTimeMillis()),
                Pair("methodName", methodName),
                Pair("with", try { Gson().toJson(javaObjArgs) } catch (e: Exception) { "null" }),
                Pair("is_null", isNull),
                Pair("is_undefined", isUndefined),
                Pair("is_function", isFunction),
                Pair("error", "notAValidFunction")
        ))
        return Pair(JSBridgeResult.notAValidFunction, null)
    }

    /**
     * Replaces any bridge already exposed under the same name, so re-attaching swaps in the new
     * block rather than stacking handlers.
     */
    fun attachTempBridge(exposedName: String, jsCallbackBlock: (state: JSValue?, context: JSValue?) -> Unit) {
        synchronized(tempAsyncLock) {
            removeTempBridge(exposedName)
            val value = BridgeCallbackFunction(jsContext, "callback", exposedName, jsCallbackBlock)
            jsContext.property(exposedName, value)
            temporaryBridges.put(exposedName, value)
            temporaryBlockBridges.put(exposedName, jsCallbackBlock)
        }
    }

    private class BridgeCallbackFunction internal constructor (
            context: JSContext,
            name: String,
            private val exposedName: String,
            private val jsCallbackBlock: (state: JSValue?, context: JSValue?) -> Unit) : JSFunction(context, name) {
        fun callback(state: JSValue?, context: JSValue?) {
            synchronized(tempAsyncLock) {
                try {
                    // The block is looked up at call time rather than captured. If JS still holds
                    // the function after removeTempBridge, the lookup yields null, the `!!`
                    // throws, and the exception is caught below.
                    val set_jsCallbackBlock = temporaryBlockBridges[exposedName]!!
                    set_jsCallbackBlock.invoke(state, context)
                } catch (e: Exception) {
                    Utilities.getDebugInfo()
                    Utilities.handleExceptionInRelease(e, TAG, 8)
                }
            }
        }
    }

    /**
     * Calls the value only when it is a JS function object; anything else is silently skipped. The
     * call's own result is dropped, and null is returned on every path.
     */
    fun callCallbackIfFunction(callback: JSValue, vararg javaObjArgs: Any?): JSValue? {
        synchronized(tempAsyncLock) {
            if (callback.isObject) {
                val obj = callback.toObject()
                if (obj is JSFunction) {
                    val mappedArgs: Array<JSValue>
                    try {
                        mappedArgs = mapFunctionCallArguments(*javaObjArgs)
                    } catch (e: Exception) {
                        Utilities.getDebugInfo()
                        Utilities.handleExceptionInRelease(e, TAG, 4)
                        return null
                    }
                    obj.call(null, *mappedArgs)
                }
            }
        }
        return null
    }

    /**
     * JSValue arguments pass through unchanged. Kotlin null becomes JS null, and every other
     * object is converted by the JSValue constructor in this context. For example, (url, cb)
     * becomes [string value, cb itself].
     */
    fun mapFunctionCallArguments(vararg javaObjArgs: Any?): Array<JSValue> {
        val out_s_tmp = ArrayList<JSValue>(javaObjArgs.size)
        for (item in javaObjArgs) {
            out_s_tmp.add(
                when (item) {
                    is JSValue ->
                        item
                    null ->
                    {
                        JSValue(jsContext, null)
                    }
                    else ->
                    {
                        JSValue(jsContext, item)
                    }
                })
        }
        return out_s_tmp.toTypedArray() // mapping type of function call arguments
    }

    /**
     * Re-runs initEngine on every call, so a second start re-evaluates the bundle into the same
     * context and re-extracts the entry points.
     */
    fun engineStart(context: Context, settingsStr: String, deviceState: Map<String, Any>) {
        synchronized(tempAsyncLock) {
            initEngine(context)
            // The settings string and device state are bundled with the client parameters into one
            // JSON string, which becomes the single argument to the JS engineStart.
            val payload = BridgeRequestPayload(Utilities.getClientParams(context), settingsStr, deviceState)
            val result = callJSFunction("engineStart", entryPoints.engineStart, Gson().toJson(payload)).first
            if (result != JSBridgeResult.success) {
                RemoteLoggingManager.log("engineStartFail", hashMapOf(
                        Pair("log_time", System.currentTimeMillis()),
                        Pair("withSettings", settingsStr)
                ))
                // Start failure is the one entry path that throws; the other entry methods return
                // a JSBridgeResult instead.
                throw IllegalStateException("ES_FAIL")
            }
        }
    }

    fun sessionStart(callback: (sessionStartResponse: SubscriptionConfig?, error: String?) -> Unit):
            JSBridgeResult {
        synchronized(tempAsyncLock) {
            val cb = SessionStartCallbackFunction(jsContext, "callback", this, callback)
            // The callback function is the only argument, so the JS side gets no input besides the
            // way to answer.
            return callJSFunction("sessionStart", entryPoints.sessionStart, cb).first
        }
    }

    private class SessionStartCallbackFunction internal constructor (context: JSContext, name: String, private val outer: JSEngine, private val callback: (sessionStartResponse: SubscriptionConfig?, error: String?) -> Unit) : JSFunction(context, name) {
        fun callback(response: JSValue, error: JSValue) {
            try {
                synchronized(tempAsyncLock) {
                    // Both null and undefined count as "no error". In that case response must
                    // serialise to JSON the SubscriptionConfig can read, and any other error
                    // value is passed on as its string form.
                    if (error.isNull || error.isUndefined) {
                        val sessionStartResponse = SubscriptionConfig(response.toJSON())
                        callback.invoke(sessionStartResponse, null)
                    } else {
                        callback.invoke(null, error.toString())
                    }
                }
            } catch (e: Exception) {
                Utilities.handleExceptionInRelease(e, TAG, 9)
            }
        }
    }

    /**
     * Any failure becomes null, whether it is a non-success call (second is then null and `!!`
     * throws), a JSON conversion error or a Gson mismatch. The raw JSON is sent to Crashlytics
     * before parsing.
     */
    fun getRequiredActionConfig(token: String): BelteRexConfig? {
        synchronized(tempAsyncLock) {
            try {
                return Gson().fromJson(callJSFunction("getRequiredActionConfig", entryPoints.getRequiredActionConfig, token).second!!.also {
                    Utilities.logToCrashlytics("getRequiredActionConfig:\n" + it.toJSON())
                }.toJSON(), BelteRexConfig::class.java)
            } catch (e: Exception) {
                Utilities.logExceptionToCrashlytics(e)
            }
            return null
        }
    }

    fun gotWebViewBridgeMessage(bridgeName: String, message: String, extra: String?) {
        synchronized(tempAsyncLock) {
            // Fire-and-forget: the status is dropped, and failures show up only in the remote log.
            callJSFunction("gotWebViewBridgeMessage", entryPoints.gotWebViewBridgeMessage, bridgeName, message, extra)
        }
    }

    /**
     * The callback parameter is stored but not used for the reply; the handler is taken from
     * booleanResponseCompleteHandlers by requestID instead.
     */
    private class NavigationCheckFunction internal constructor (private val requestID: String, context: JSContext, name: String, private val outer: JSEngine, private val callback: (doAllow: Boolean) -> Unit, private val url: String) : JSFunction(context, name) {
        fun callback(doAllow: JSValue) {
            try {
                synchronized(tempAsyncLock) {
                    TAG
                    "callback result: " + doAllow
                    // Any non-boolean reply, including undefined, counts as allowing the
                    // navigation.
                    if (doAllow.isBoolean) {
                        booleanResponseCompleteHandlers[requestID]?.invoke(doAllow.toBoolean())
                    } else {
                        booleanResponseCompleteHandlers[requestID]?.invoke(true)
                    }
                    // Clearing the entry makes later replies for the same requestID do nothing, so
                    // the handler runs at most once.
                    booleanResponseCompleteHandlers.put(requestID, null)
                    booleanResponseCompleteHandlers.remove(requestID)
                }
            } catch (e: Exception) {
                Utilities.handleExceptionInRelease(e, TAG, 7)
            }
        }
    }

    fun checkNavigationAction(url: String, callback: (doAllow: Boolean) -> Unit) {
        synchronized(tempAsyncLock) {
            // A fresh UUID per check keeps concurrent navigation checks from answering each
            // other's handlers.
            val cid = UUID.randomUUID().toString()
            // Registered before the JS call because the script may answer synchronously during
            // callJSFunction.
            booleanResponseCompleteHandlers.put(cid, callback)
            val cb = NavigationCheckFunction(cid, jsContext, "callback", this, callback, url)
            val result = callJSFunction("checkNavigationAction", entryPoints.checkNavigationAction, url, cb).first
            if (result != JSBridgeResult.success) {
                // A failed call answers any still-pending handler as allowed, matching a non-boolean reply.
                booleanResponseCompleteHandlers.remove(cid)?.invoke(true)
            }
        }
    }

    /**
     * Called once per delivered value with the string form of stringObject; meta is not passed on
     * to the caller.
     */
    private class FetchDataCallbackFunction internal constructor (context: JSContext, name: String, private val outer: JSEngine, private val callback: (dataObject: String) -> Unit, private val identifiers: List<String>?, private val options: Map<String, Any>?) : JSFunction(context, name) {
        fun callback(stringObject: JSValue, meta: JSValue) {
            try {
                synchronized(tempAsyncLock) {
                    TAG
                    "fetchData jsCallbackBlock called. stringObject: " + stringObject + " meta: " + meta
                    callback.invoke(stringObject.toString())
                }
            } catch (e: Exception) {
                Utilities.handleExceptionInRelease(e, TAG, 2)
            }
        }
    }

    fun fetchData(identifiers: List<String>?, options: Map<String, Any>?, callback: (dataObject: String) -> Unit): JSBridgeResult {
        synchronized(tempAsyncLock) {
            val cb = FetchDataCallbackFunction(jsContext, "callback", this, callback, identifiers, options)
            // A null identifiers or options list reaches the script as JS null, through
            // mapFunctionCallArguments.
            return callJSFunction("fetchData", entryPoints.fetchData, identifiers, options, cb).first
        }
    }

    private class FetchRemoteCallbackFunction internal constructor(context: JSContext, name: String, private val outer: JSEngine, private val callback: (dataObject: String, isOngoing: Boolean) -> Unit, private val deviceState: Map<String, Any>, private val identifiers: List<String>?, private val options: Map<String, Any>?) : JSFunction(context, name) {
        /**
         * isOngoing is passed through unchanged, so the caller decides when a streamed remote
         * fetch has finished.
         */
        public fun callback(dataObject: JSValue, isOngoing: Boolean, meta: JSValue) {
            try {
                synchronized(tempAsyncLock) {
                    TAG
                    "fetchRemote jsCallbackBlock called. stringObject: " + dataObject + " meta: " + meta
                    callback.invoke(dataObject.toString(), isOngoing)
                }
            } catch (e: Exception) {
                Utilities.handleExceptionInRelease(e, TAG, 6)
            }
        }
    }

    fun fetchRemote(deviceState: Map<String, Any>, identifiers: List<String>?, options: Map<String, Any>?, callback: (dataObject: String, isOngoing: Boolean) -> Unit): JSBridgeResult {
        synchronized(tempAsyncLock) {
            val cb = FetchRemoteCallbackFunction(jsContext, "callback", this, callback, deviceState, identifiers, options)
            return callJSFunction("fetchRemote", entryPoints.fetchRemote, deviceState, identifiers, options, cb).first
        }
    }

    private class UserActionCallbackFunction internal constructor(context: JSContext, name: String, private val outer: JSEngine, private val callback: (dataObject: String?, error: String?) -> Unit, private val actionType: BridgeAction, private val data: String?) : JSFunction(context, name) {
        fun callback(result: JSValue, error: JSValue) {
            try {
                synchronized(tempAsyncLock) {
                    TAG
                    "userAction jsCallbackBlock called. result: " + result + " error: " + error
                    // Only a string result counts as success. Any other result, including a
                    // missing one, hands the caller the string form of the error value with null
                    // data.
                    if (result.isString) {
                        callback.invoke(result.toString(), null)
                    } else {
                        callback.invoke(null, error.toString())
                    }
                }
            } catch (e: Exception) {
                Utilities.handleExceptionInRelease(e, TAG, 3)
            }
        }
    }

    fun userAction(actionType: BridgeAction, data: String?, callback: (dataObject: String?, error: String?) -> Unit):
            JSBridgeResult {
        synchronized(tempAsyncLock) {
            val cb = UserActionCallbackFunction(jsContext, "callback", this, callback, actionType, data)
            // Only the action's `action` property crosses into JS; the BridgeAction itself stays
            // on the Kotlin side.
            return callJSFunction("userAction", entryPoints.userAction, actionType.action, data, cb).first
        }
    }
}
