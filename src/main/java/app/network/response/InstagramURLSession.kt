/*
 * Sends HTTP requests through a single configured OkHttpClient and reports each outcome to a
 * completion callback. executeRequest builds the request in stages (URL, body, method, headers,
 * build). The first stage that throws passes its ErrorType to the callback and stops; if none
 * throws, the call is enqueued. The asynchronous callback either maps the IOException to an
 * ErrorType or decodes the response bytes with the charset named in InstagramURLSessionOptions.
 * UnzippingInterceptor runs inside the client's chain, so gzip bodies that OkHttp left compressed
 * are inflated before decoding.
 */
package app.network.response

import com.app.followco.InstafracApplication
import app.auth.API
import app.util.Utilities
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric
import okhttp3.Call
import okhttp3.Callback
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.GzipSource
import okio.Okio
import java.io.IOException
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.nio.charset.Charset

class InstagramURLSession {

    val TAG = InstagramURLSession::class.java.simpleName

    /**
     * No cookie jar and no cache, so cookies must be passed in the headers map. Redirects are not
     * followed, so 3xx responses reach the callback with their own status code.
     */
    var client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(UnzippingInterceptor())
            .cookieJar(CookieJar.NO_COOKIES)
            .cache(null)
            .retryOnConnectionFailure(true)
            .followRedirects(false)
            .build()

    init {
        val dispatcher = client.dispatcher()
        // Raises OkHttp's per-host limit of concurrent calls above its default of 5. The
        // dispatcher's overall maxRequests cap still applies.
        dispatcher.maxRequestsPerHost = 32
    }

    /**
     * Calls completionHandler exactly once per path. A failure before enqueueing calls it
     * synchronously on the caller's thread, while network outcomes call it later on an OkHttp
     * background thread.
     */
    fun executeRequest(urlStr: String, httpMethod: String, headers: Map<String, String>?, httpBody: String?,
                       options: InstagramURLSessionOptions, completionHandler: (InstagramURLSessionResponse) -> Unit) {
        val reqBuilder = Request.Builder()
        try {
            reqBuilder.url(urlStr)
        }
        catch (e: Exception) {
            completionHandler(InstagramURLSessionResponse(ErrorType.badURL, null, null,
                    null, e.message, e.stackTraceToString()))
            return
        }

        val requestBody: RequestBody?
        try {
            // A null httpBody gives no body. Otherwise the string is wrapped with no media type,
            // so any Content-Type must come from the headers map.
            requestBody = httpBody?.let {
                RequestBody.create(null, it)
            }
        }
        catch (e: Exception) {
            completionHandler(InstagramURLSessionResponse(ErrorType.requestBodyPrep, null, null,
                    null, e.message, e.stackTraceToString()))
            return
        }

        try {
            // OkHttp rejects mismatched method and body combinations, for example POST with a null
            // httpBody or GET with a body, and these are reported as requestMethod.
            reqBuilder.method(httpMethod, requestBody)
        }
        catch (e: Exception) {
            completionHandler(InstagramURLSessionResponse(ErrorType.requestMethod, null, null,
                    null, e.message, e.stackTraceToString()))
            return
        }

        if (headers != null) {
            try {
                for (header in headers) {
                    // addHeader keeps duplicate names, and it throws on names or values containing
                    // characters OkHttp disallows, such as a newline.
                    reqBuilder.addHeader(header.key, header.value)
                }
            }
            catch (e: Exception) {
                completionHandler(InstagramURLSessionResponse(ErrorType.requestHeaderPrep, null, null,
                        null, e.message, e.stackTraceToString()))
                return
            }
        }

        val request: Request
        try {
            request = reqBuilder.build()
        }
        catch (e: Exception) {
            completionHandler(InstagramURLSessionResponse(ErrorType.requestHeaderPrep, null, null,
                    null, e.message, e.stackTraceToString()))
            return
        }

        if (Utilities.isDebuggable()) {
        }
        val call = client.newCall(request)
        // enqueue returns at once; exactly one of onFailure or onResponse runs later on a
        // dispatcher thread.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (Utilities.isDebuggable()) {
                }

                // The checks run in order, and the first matching type wins. ConnectException is a
                // SocketException, so a refused connection maps to javaSocket. An exception no
                // branch matches, such as an SSL handshake failure, stays unknown.
                var errorType = ErrorType.unknown
                if (e is MalformedURLException) {
                    errorType = ErrorType.malformedURL
                }
                else if (e is URISyntaxException) {
                    errorType = ErrorType.uriSyntax
                }
                else if (e is SocketTimeoutException) {
                    errorType = ErrorType.javaSocketTimeout
                }
                else if (e is ProtocolException) {
                    errorType = ErrorType.javaProtocol
                }
                else if (e is SocketException) {
                    errorType = ErrorType.javaSocket
                }
                else if (e is UnknownHostException) {
                    errorType = ErrorType.unknownHost
                }
                else if (e is UnknownServiceException) {
                    errorType = ErrorType.unknownService

                    // Only the unknownService case is reported to Crashlytics, and this happens
                    // before the completion handler runs.
                    val message = "Class: " + InstagramURLSession::class.java.simpleName + " 1"
                    try {
                        Fabric.with(InstafracApplication.applicationContext(), Answers())
                        if (API.getInstance().isUserLoggedIn()) {
                            Crashlytics.setUserIdentifier(API.getInstance().getUID())
                        }
                        Crashlytics.log(message)
                    }
                    catch (e: Exception) {
                        // failures while reporting to Crashlytics are ignored
                    }

                    // The exception is reported in its own try block, so a failure while logging
                    // the message above does not stop it from being sent.
                    try {
                        Fabric.with(InstafracApplication.applicationContext(), Answers())
                        if (API.getInstance().isUserLoggedIn()) {
                            Crashlytics.setUserIdentifier(API.getInstance().getUID())
                        }
                        Crashlytics.logException(e)
                    }
                    catch (ex: Exception) {
                    }
                }

                completionHandler(InstagramURLSessionResponse(errorType, null, null,
                        null, e.message, e.stackTraceToString()))
            }

            // Every HTTP status, including 4xx and 5xx, arrives here with a null error type, so
            // callers must check responseCode themselves.
            override fun onResponse(call: Call, response: Response) {
                val responseCode = response.code()
                val responseHeaders = response.headers().toMultimap()

                if (Utilities.isDebuggable()) {
                }

                var responseBody: String? = null
                val respBody = response.body()
                if (respBody != null) {
                    try {
                        // bytes() reads the whole body into memory. Any exception from reading or
                        // from the charset lookup, including one caused by an unknown or null
                        // charset name, is reported as responseDecode.
                        responseBody = String(respBody.bytes(), Charset.forName(options.httpResponseDecodingOption))
                    }
                    catch (e: Exception) {
                        completionHandler(InstagramURLSessionResponse(ErrorType.responseDecode,
                                null, null, null, e.message, e.stackTraceToString()))
                        // The return keeps the success callback below from also running after a
                        // decode failure.
                        return
                    }
                }

                completionHandler(InstagramURLSessionResponse(null, responseCode,
                        responseHeaders, responseBody, null, null))
            }
        })
    }

    /**
     * Application interceptor that inflates gzip bodies. When OkHttp has already unzipped a body
     * itself, it removes Content-Encoding, so such responses pass through here unchanged.
     */
    inner class UnzippingInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalResponse = chain.proceed(chain.request())
            if (originalResponse.body() == null) {
                return originalResponse
            }

            // Header names in toMultimap are lower-cased by OkHttp, so the lookup uses the
            // lower-case name.
            val contentEncoding = originalResponse.headers().toMultimap()["content-encoding"]
            val body = originalResponse.body()
            if (body == null || contentEncoding == null) {
                return originalResponse
            }

            // The check is an exact match on one header value: ["gzip"] is inflated, while ["br"]
            // or a single value such as "gzip, br" is returned as is.
            if (!contentEncoding.contains("gzip")) {
                return originalResponse
            }

            // contentEncoding is expected to have a single entry
            if (contentEncoding.size != 1) {
            }

            // The whole inflated body is read into a byte array, and the response is rebuilt with
            // the original content type.
            val decompressedBodySrc = GzipSource(body.source())
            val strippedHeaders = originalResponse.headers().newBuilder()
                    .build()
            return originalResponse.newBuilder()
                    .headers(strippedHeaders)
                    .body(ResponseBody.create(body.contentType(), Okio.buffer(decompressedBodySrc).readByteArray()))
                    .build()
        }

    }

}
