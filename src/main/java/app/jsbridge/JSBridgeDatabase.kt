/*
 * Lets JavaScript code run a database query. runQuery forwards the query and its parameters to
 * QueryExecutor against DATABASE_BRIDGE, collects the callback's outputs and returns them as four
 * JSValues in the fixed order error code, error message, rows, modified count. Any exception is
 * reported to Crashlytics and turned into the same four-slot shape.
 */
package app.jsbridge

import app.auth.API
import app.query.DatabaseName
import app.query.QueryExecutor
import com.app.followco.InstafracApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.google.gson.Gson
import io.fabric.sdk.android.Fabric
import org.liquidplayer.javascript.JSValue

class JSBridgeDatabase
{
    companion object {
        @JvmStatic
        fun runQuery(query:String, queryParameters: String, options: Map<String, Any?>?) : List<JSValue> {
            try {
                // These locals are filled only by the callback and read right after runQuery
                // returns, so the result is right only if QueryExecutor invokes the callback
                // before returning; otherwise errorCode stays null and a success with no rows is
                // returned.
                var errorCode:Int? = null
                var errorMessage:String? = null
                var resultArray:List<List<Any?>>? = null
                var resultingChanges:Int? = null
                QueryExecutor.instance.runQuery(DatabaseName.DATABASE_BRIDGE, query, queryParameters, callback@{ rows, code, message, modifiedCount ->
                    errorCode = code
                    errorMessage = message
                    resultArray = rows
                    resultingChanges = modifiedCount
                })
                JSBridgeDatabase::class.simpleName + "success query: " + query + " queryParams: " + queryParameters + " options: " + Gson().toJson(options)
                // A non-null code selects the error shape, with an empty rows slot; the modified
                // count is passed through either way.
                if(errorCode != null) {
                    // on error
                    return listOf(JSValue(JsEngine.jsContext, errorCode), JSValue(JsEngine.jsContext, errorMessage), JSValue(JsEngine.jsContext), JSValue(JsEngine.jsContext, resultingChanges))
                } else {
                    return listOf(JSValue(JsEngine.jsContext), JSValue(JsEngine.jsContext), JSValue(JsEngine.jsContext, resultArray), JSValue(JsEngine.jsContext, resultingChanges))
                }
            } catch(e: Exception) {
                val firebaseErrorMessage = "Class: " + JSBridgeDatabase::class.java.simpleName + " 1"
                // Reporting is split into two independent tries, each setting up Fabric and the
                // user identifier itself, so a failure while logging the message does not skip
                // logging the exception.
                try {
                    Fabric.with(InstafracApplication.get(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.log(firebaseErrorMessage)
                } catch(e: Exception) {
                    // fail silently.
                }
                try {
                    Fabric.with(InstafracApplication.get(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.logException(e)
                } catch(e: Exception) {
                    // fail silently.
                }
                // Error shape with the fixed code 99999 and the exception message; unlike the
                // query-error case, the count slot is empty too.
                return listOf(JSValue(JsEngine.jsContext, 99999), JSValue(JsEngine.jsContext, e.message), JSValue(JsEngine.jsContext), JSValue(JsEngine.jsContext))
            }
        }
    }
}
