/*
 * Passes the "settings" String of a function result to callback, or null when data is null or the
 * value is missing or not a String.
 */
package app.auth

class SettingsHandler(val callback: (settings:String?) -> Unit) : Function2<Map<String, Any?>?, FunctionsErrorInfo?, Unit> {
    override fun invoke(data: Map<String, Any?>?, e: FunctionsErrorInfo?) {
        val settings = data?.get("settings") as? String

        if(settings != null) {
            callback.invoke(settings)
        } else {
            callback.invoke(null)
        }
    }
}
