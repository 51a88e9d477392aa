// Stand-in for Firebase Functions' FirebaseFunctionsException (com.google.firebase.functions, not served): a
// failed call, with its code and the details the function gave.
package com.google.firebase.functions

class FirebaseFunctionsException(message: String, val code: Code, val details: Any?) : Exception(message) {
    enum class Code { INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, INTERNAL, UNAUTHENTICATED }
}
