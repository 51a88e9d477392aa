// Stand-in for Firebase Functions (com.google.firebase.functions.FirebaseFunctions, not served): callable functions
// answered in process by the backend stand-in (backend.Backend).
package com.google.firebase.functions

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance
    }
}
