// Stand-in for Firebase Messaging's FirebaseMessaging (com.google.firebase.messaging, not served): gives this
// install's push token, made on first request.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * Unlike Firebase's, new each process start.
     */
    private val installToken by lazy { UUID.randomUUID().toString().replace("-", "") }

    val token: Task<String> get() = Tasks.forResult(installToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
