/*
 * Reports true exactly when no error info arrives; the returned data is never examined.
 */
package app.auth

class SuccessCheckHandler(val callback: (success:Boolean) -> Unit) : Function2<Map<String, Any?>?, FunctionsErrorInfo?, Unit> {
    override fun invoke(data: Map<String, Any?>?, e: FunctionsErrorInfo?) {
        if(e == null) {
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }
}
