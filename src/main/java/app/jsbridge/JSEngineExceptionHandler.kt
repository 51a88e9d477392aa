/*
 * Turns a JavaScript exception from the LiquidPlayer context into a map and sends it to
 * RemoteLoggingManager. The map holds the error's raw string, message, name and stack, its JSON
 * form for objects, and the bundle version. Collection runs while holding JSEngine.tempAsyncLock,
 * so it cannot interleave with other code that synchronizes on that lock.
 */
package app.jsbridge

import app.bootstrap.RemoteLoggingManager
import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSException

class JSEngineExceptionHandler(private val bundleVersion: String) : JSContext.IJSExceptionHandler {
    private val logTag = JSEngineExceptionHandler::class.simpleName

    override fun handle(exception: JSException?) {
        // A null exception still produces a fixed marker log, so missing error values show up
        // remotely.
        if (exception == null) {
            RemoteLoggingManager.log("JSCEngineExceptionHandler", "MISSING_ERROR_VALUE")
            return
        }
        synchronized(JSEngine.tempAsyncLock) {
            val error = exception.error
            var exceptionLogDict = hashMapOf<String, Any>(
                    "bundle_version" to bundleVersion
            )
            try {
                val errorRawString = error.toString()
                exceptionLogDict["errorRawString"] = errorRawString
            } catch (e: Exception) {
                // The raw string is optional; the remaining fields are still collected
            }

            val errorMessage = error.property("message").toString()
            exceptionLogDict["errorMessage"] = errorMessage

            val errorName = error.property("name").toString()
            exceptionLogDict["errorName"] = errorName

            val errorStack = error.property("stack").toString()
            exceptionLogDict["errorStack"] = errorStack

            // Only object errors get a JSON form; primitive thrown values skip this field.
            if (error.isObject) {
                val errorObjectValue = error.toJSON()
                exceptionLogDict["errorObjectValue"] = errorObjectValue
            }

            RemoteLoggingManager.log("JSCEngineExceptionHandler", exceptionLogDict)
        }
    }
}
