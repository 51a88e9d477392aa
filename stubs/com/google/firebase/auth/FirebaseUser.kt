// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth, not served): a signed-in user whose ID
// token comes from the backend stand-in; a user the backend doesn't know gets FirebaseAuthInvalidUserException.
package com.google.firebase.auth

import backend.Backend
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(val uid: String) {
    private var idToken: String? = null

    @Synchronized
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        // Never expires here; Firebase also renews an expired token.
        if (forceRefresh || idToken == null) {
            idToken = Backend.idToken(uid)
                ?: return Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user with this uid."))
        }
        return Tasks.forResult(GetTokenResult(idToken))
    }
}
