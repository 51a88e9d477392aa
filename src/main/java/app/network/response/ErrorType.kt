/*
 * Numeric codes for each stage where a request can fail in InstagramURLSession, plus a fallback
 * for unmapped exceptions.
 */
package app.network.response

enum class ErrorType(val code: Int) {

    badURL(1),
    requestBodyEncode(2),
    requestBodyPrep(3),
    requestMethod(4),
    requestHeaderPrep(5),
    responseDecode(6),
    malformedURL(7),
    uriSyntax(8),
    javaSocket(9),
    javaSocketTimeout(10),
    javaProtocol(11),
    unknownHost(12),
    unknownService(13),
    /**
     * Any IOException that onFailure does not map to a specific type falls back to this value.
     */
    unknown(999_99)

}
