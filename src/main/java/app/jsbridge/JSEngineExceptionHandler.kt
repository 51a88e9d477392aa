package app.jsbridge

import app.bootstrap.Logger

class JSEngineExceptionHandler(private val bundleVersion: String) : a0.b.a.d.a {
    private val logTag = JSEngineExceptionHandler::class.simpleName

    /**
     * A null exception still produces a log entry, so the event is recorded even without details.
     */
    override fun handle(exception: a0.b.a.g?) {
        if (exception == null) {
            Logger.sendLog("JSCEngineExceptionHandler", "MISSING_ERROR_VALUE")
            return
        }
        // Locks on JSEngine.tempAsyncLock, so reading properties of the JS error value does not
        // overlap other work that takes the same lock.
        synchronized(JSEngine.tempAsyncLock) {
            val error = exception.a
            var exceptionLogDict = hashMapOf(
                    "bundle_version" to bundleVersion
            )
            // Only the raw-string conversion is guarded; failures reading message, name or stack
            // are not caught here.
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

            // toJSON is called only for object values; primitive errors send only the string
            // fields.
            if (error.isObject) {
                val errorObjectValue = error.toJSON()
                exceptionLogDict["errorObjectValue"] = errorObjectValue
            }

            Logger.sendLogData("JSCEngineExceptionHandler", exceptionLogDict)
        }
    }
}
