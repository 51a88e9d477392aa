/*
 * Carries one request's outcome: status code, headers, body text, or error details.
 */
package app.network.response

data class InstagramURLSessionResponse(
    val errorCode: ErrorType?,
    val statusCode: Int?,
    val headers: Map<String, List<String>>?,
    val data: String?,
    val errorMessage: String?,
    val errorStackTrace: String?
)
