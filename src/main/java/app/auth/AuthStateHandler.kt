/*
 * Handles a cloud function result for sign-in. A String "token" in the data starts a custom-token
 * sign-in whose outcome AuthTokenListener reports through callback; otherwise callback gets true
 * only when "success" is Boolean true.
 */
package app.auth

import com.google.firebase.auth.AuthResult

class AuthStateHandler(val callback: (success:Boolean) -> Unit) : Function2<Map<String, Any?>?, FunctionsErrorInfo?, Unit> {
    override fun invoke(data: Map<String, Any?>?, e: FunctionsErrorInfo?) {
        val token = data?.get("token") as? String
        if(token != null) {
            API.mAuth.signInWithCustomToken(token).addOnCompleteListener(AuthTokenListener<AuthResult>(this))
        } else {
            if(data?.get("success") as? Boolean == true) {
                callback.invoke(true)
            } else {
                "_auth failed. " + e
                callback.invoke(false)
            }
        }
    }
}
