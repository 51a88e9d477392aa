/*
 * Sends the key through updatePushToken, but only while a user is logged in.
 */
package app.notification

import app.auth.API

internal class KeyRemovalRunnable(private val key: String) : Runnable {
    override fun run() {
        if (API.getInstance().isUserLoggedIn()) {
            API.getInstance().updatePushToken(key)
        }
    }
}
