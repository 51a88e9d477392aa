// Stand-in for Firebase Functions' HttpsCallableReference (com.google.firebase.functions, not served): calls the
// backend stand-in as the signed-in user; data and result go through JSON as they would over the wire.
package com.google.firebase.functions

import backend.Backend
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class HttpsCallableReference internal constructor(private val name: String) {
    private var timeoutMillis = TimeUnit.SECONDS.toMillis(70)

    fun setTimeout(timeout: Long, units: TimeUnit) {
        timeoutMillis = units.toMillis(timeout)
    }

    fun call(data: Any?): Task<HttpsCallableResult> = try {
        // Only objects pass here; Firebase also sends null, lists and plain values.
        val request = wire(data) as? Map<String, Any?>
            ?: throw FirebaseFunctionsException("data must be an object", FirebaseFunctionsException.Code.INVALID_ARGUMENT, null)
        val started = System.currentTimeMillis()
        val answer = Backend.call(name, request, FirebaseAuth.getInstance().currentUser?.uid)
        // Runs to its end; Firebase aborts at the timeout instead.
        if (System.currentTimeMillis() - started > timeoutMillis)
            throw FirebaseFunctionsException("DEADLINE_EXCEEDED", FirebaseFunctionsException.Code.DEADLINE_EXCEEDED, null)
        Tasks.forResult(HttpsCallableResult(wire(answer)))
    } catch (e: FirebaseFunctionsException) {
        Tasks.forException(e)
    } catch (e: Exception) {
        Tasks.forException(FirebaseFunctionsException(e.toString(), FirebaseFunctionsException.Code.INTERNAL, null))
    }

    /** The value as the other side reads it: JSON text parsed again into maps, lists and plain values. */
    private fun wire(value: Any?): Any? = plain(JSONArray(JSONArray().put(JSONObject.wrap(value)).toString()).get(0))

    private fun plain(v: Any?): Any? = when (v) {
        is JSONObject -> v.keys().asSequence().associateWith { plain(v.get(it)) }
        is JSONArray -> (0 until v.length()).map { plain(v.get(it)) }
        JSONObject.NULL -> null
        else -> v
    }
}
