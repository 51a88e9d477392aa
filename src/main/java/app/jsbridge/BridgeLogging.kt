package app.jsbridge

import android.util.Log
import app.util.Utilities

/** Reports a bridge's message to Crashlytics. */
fun crashlyticsLog(message: String) = Utilities.logToCrashlytics(message)

/** Reports a bridge's exception to Crashlytics. */
fun crashlyticsLogException(e: Exception) = Utilities.logExceptionToCrashlytics(e)

/** Logs [message] at info level under the receiver as tag. */
fun String?.logi(message: String?) {
    // Android's Log needs a non-null message, so a null one is logged as empty.
    Log.i(this, message ?: "")
}

/** Logs [message] at error level under the receiver as tag. */
fun String?.loge(message: String?) {
    // As in logi, a null message is logged as empty.
    Log.e(this, message ?: "")
}
