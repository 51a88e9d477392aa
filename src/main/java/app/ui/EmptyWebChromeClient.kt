/*
 * WebChromeClient subclass overriding nothing, so all callbacks keep framework defaults.
 */
package app.ui

import android.webkit.WebChromeClient

class EmptyWebChromeClient : WebChromeClient()
