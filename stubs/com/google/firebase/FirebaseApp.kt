// Stand-in for Firebase's FirebaseApp (com.google.firebase, not served): the one default app of the process.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var app: FirebaseApp? = null

        /**
         * Never null here; Firebase gives null when the app's resources hold no options.
         */
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? =
            app ?: FirebaseApp(context.applicationContext ?: context).also { app = it }
    }
}
