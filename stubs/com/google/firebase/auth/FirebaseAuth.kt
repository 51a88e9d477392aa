// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth, not served): signs in with a custom token
// that the backend stand-in (backend.Backend) issued, as the user that the token maps to.
package com.google.firebase.auth

import backend.Backend
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCustomToken(token: String): Task<AuthResult> {
        // Complete at once; Firebase's own task waits on the network.
        val uid = Backend.userForCustomToken(token)
            ?: return Tasks.forException(FirebaseAuthInvalidUserException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token is not known."))
        val user = FirebaseUser(uid)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
