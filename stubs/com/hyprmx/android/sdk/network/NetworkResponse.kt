// Stand-in for the ad SDK's network response (com.hyprmx.android.sdk.network.NetworkResponse), which is not
// served: Success carries the HTTP code, the body as the caller's block read it, the headers and the length;
// Failure a request that got no HTTP answer.
package com.hyprmx.android.sdk.network

sealed class NetworkResponse<out T>(val code: Int) {
    fun isResponseCodeSuccessful(): Boolean = code in 200..299

    class Success<out T>(code: Int, val value: T, val headers: Map<String, List<String>>, val length: Long) :
        NetworkResponse<T>(code)

    class Failure(val errorMessage: String) : NetworkResponse<Nothing>(0)
}
