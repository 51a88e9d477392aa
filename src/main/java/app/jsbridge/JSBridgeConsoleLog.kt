/*
 * Static entry points matching console log, warn, error and debug, each taking a message plus a
 * JSValue of extra arguments and calling Utilities.isDebuggable(); @JvmStatic exposes them as
 * static methods to Java-side callers.
 */
package app.jsbridge

import app.util.Utilities
import org.liquidplayer.javascript.JSValue

class JSBridgeConsoleLog
{
    companion object {
        val TAG = JSBridgeConsoleLog::class.simpleName

        @JvmStatic
        fun log(message: String, optionals: JSValue) {
            Utilities.isDebuggable()
        }

        @JvmStatic
        fun warn(message: String, optionals: JSValue) {
            Utilities.isDebuggable()
        }

        @JvmStatic
        fun error(message: String, optionals: JSValue) {
            Utilities.isDebuggable()
        }

        @JvmStatic
        fun debug(message: String, optionals: JSValue) {
            Utilities.isDebuggable()
        }
    }
}
