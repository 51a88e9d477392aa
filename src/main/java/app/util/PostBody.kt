package app.util

import java.net.URLEncoder

/**
 * This text as the form body of a POST: "params=" and the text, URL-encoded.
 */
fun String.toPostBody(): String = "params=" + URLEncoder.encode(this, "UTF-8")
