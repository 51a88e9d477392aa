// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException (com.google.firebase.auth, not served): a sign-in
// or token request for a token or user that the backend doesn't know.
package com.google.firebase.auth

class FirebaseAuthInvalidUserException(val errorCode: String, message: String) : Exception(message)
