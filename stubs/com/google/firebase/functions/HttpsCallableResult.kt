// Stand-in for Firebase Functions' HttpsCallableResult (com.google.firebase.functions, not served): a function's
// answer.
package com.google.firebase.functions

class HttpsCallableResult internal constructor(val data: Any?)
