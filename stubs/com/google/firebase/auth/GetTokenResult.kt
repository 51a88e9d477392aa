// Stand-in for Firebase Auth's GetTokenResult (com.google.firebase.auth, not served): a user's ID token.
package com.google.firebase.auth

class GetTokenResult internal constructor(val token: String?)
