// Stand-in for Firebase Messaging's RemoteMessage (com.google.firebase.messaging, not served): a push message read
// from its fields: "from", the notification's "gcm.notification.title" / "gcm.notification.body", and the data
// (every other string field).
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    val from: String? get() = bundle.getString("from")

    /**
     * Unlike Firebase, keeps collapse_key and message_type in the data.
     */
    val data: Map<String, String>
        get() = bundle.keySet().filter { it != "from" && !it.startsWith("gcm.") && !it.startsWith("google.") }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()

    val notification: Notification?
        get() = if (bundle.keySet().any { it.startsWith("gcm.notification.") })
            Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body")) else null

    class Notification internal constructor(val title: String?, val body: String?)
}
