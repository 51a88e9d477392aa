/*
 * Dispatches a CustomEvent in the WebView's page, with the name and detail string JSON-quoted as
 * script literals, and ignores the script's result.
 */
package app.image.cache

import android.webkit.WebView
import org.json.JSONObject

internal fun sendCustomEvent(webView: WebView, eventName: String, eventDetails: String){
    webView.evaluateJavascript(
        "window.dispatchEvent(new CustomEvent(${JSONObject.quote(eventName)}, " +
                "{ detail: ${JSONObject.quote(eventDetails)} }));", null
    )
}
