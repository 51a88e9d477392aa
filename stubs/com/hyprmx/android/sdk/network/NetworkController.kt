// Stand-in for the ad SDK's network controller (com.hyprmx.android.sdk.network.NetworkController), which is
// not served: a plain HTTP GET through HttpURLConnection on the IO dispatcher.
package com.hyprmx.android.sdk.network

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class NetworkController {
    suspend fun <T> get(url: String, block: (InputStream) -> T): NetworkResponse<T> = withContext(Dispatchers.IO) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                val code = connection.responseCode
                val body = (if (code < 400) connection.inputStream else connection.errorStream)
                    ?: ByteArrayInputStream(ByteArray(0))
                val value = block(body)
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
