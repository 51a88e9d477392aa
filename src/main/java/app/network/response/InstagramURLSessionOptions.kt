/*
 * Per-request options; executeRequest uses httpResponseDecodingOption as the charset name for
 * decoding response bytes.
 */
package app.network.response

data class InstagramURLSessionOptions(
        val httpBodyEncodingOption: String?,
        val httpResponseDecodingOption: String?)
