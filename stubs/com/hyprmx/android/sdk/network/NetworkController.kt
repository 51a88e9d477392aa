// Stand-in for the ad SDK's network controller (com.hyprmx.android.sdk.network.NetworkController), which is
// not served: plain HTTP through HttpURLConnection on the IO dispatcher; GETs hand the body to the caller's block
// or answer it as text, POSTs send a JSON body.
package com.hyprmx.android.sdk.network

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class NetworkController {
    suspend fun <T> get(url: String, block: (InputStream) -> T): NetworkResponse<T> = request(url, null, null, block)

    suspend fun getRequest(url: String, configuration: ConnectionConfiguration): NetworkResponse<String> =
        request(url, null, configuration) { it.bufferedReader().readText() }

    suspend fun postRequest(url: String, body: String): NetworkResponse<String> =
        request(url, body, null) { it.bufferedReader().readText() }

    /**
     * Sends a JSON body; the answer's body is read as text.
     */
    suspend fun sendRequest(url: String, body: String): NetworkResponse<String> = postRequest(url, body)

    private suspend fun <T> request(
        url: String,
        body: String?,
        configuration: ConnectionConfiguration?,
        block: (InputStream) -> T
    ): NetworkResponse<T> = withContext(Dispatchers.IO) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                configuration?.let { connection.connectTimeout = it.connectTimeout }
                if (body != null) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toByteArray()) }
                }
                val code = connection.responseCode
                val stream = (if (code < 400) connection.inputStream else connection.errorStream)
                    ?: ByteArrayInputStream(ByteArray(0))
                val value = block(stream)
                val headers = connection.headerFields.filterKeys { it != null }
                NetworkResponse.Success(code, value, headers, connection.contentLengthLong)
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            NetworkResponse.Failure(e.toString())
        }
    }
}
