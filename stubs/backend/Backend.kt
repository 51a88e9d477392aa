// Stand-in for the app's Firebase project (its users and its callable functions), which can't be had: the
// FirebaseAuth and FirebaseFunctions stand-ins ask it. Users are device sign-ins made by customAuthAndroid.
package backend

import com.google.firebase.functions.FirebaseFunctionsException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object Backend {
    /** custom token -> user id */
    private val customTokens = ConcurrentHashMap<String, String>()
    /** user id -> the device_info it signed up with */
    val users = ConcurrentHashMap<String, String>()

    /** The callable function [name] with the caller's [data], for the signed-in user [uid] (null: none). */
    fun call(name: String, data: Map<String, Any?>, uid: String?): Map<String, Any?> = when (name) {
        "commonFunctions" -> CommonFunctions.call(data, uid)
        else -> throw FirebaseFunctionsException("function $name not found", FirebaseFunctionsException.Code.NOT_FOUND, null)
    }

    /** A new user for this device; gives the custom token that signs in as that user. */
    fun newUser(deviceInfo: String): String {
        val uid = UUID.randomUUID().toString().replace("-", "").take(28)
        val token = UUID.randomUUID().toString()
        users[uid] = deviceInfo
        customTokens[token] = uid
        return token
    }

    fun userForCustomToken(token: String): String? = customTokens[token]

    /** A fresh ID token for a known user, else null. */
    fun idToken(uid: String): String? = if (users.containsKey(uid)) "$uid.${UUID.randomUUID()}" else null
}
