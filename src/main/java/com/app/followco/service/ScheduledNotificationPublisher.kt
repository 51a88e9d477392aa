/*
 * Receives the alarm broadcast set by MyFirebaseMessagingService.scheduleNotification and posts
 * the Notification carried in the intent under its stored tag and id. onReceive calls
 * postNotification. If that throws, the error goes to Crashlytics and the same post is retried
 * once on the main looper. The key names in the companion are shared with the scheduling side.
 */
package com.app.followco.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.auth.API
import app.util.Utilities
import com.app.followco.InstafracApplication
import com.app.followco.R
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric

class ScheduledNotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            postNotification(context, intent)
        } catch (e: Exception) {
            Utilities.isDebuggable()
            try {
                // Before logging, Fabric is set up with Answers, and the crash is tied to the UID
                // when a user is logged in; any failure while logging is ignored.
                Fabric.with(InstafracApplication.instance(), Answers())
                if (API.getInstance().isUserLoggedIn())
                    Crashlytics.setUserIdentifier(API.getInstance().getUID())
                Crashlytics.logException(e)
            } catch (ignored: Exception) {
            }

            // After a failure, the same post is tried once more on the main looper. A second
            // failure there is logged and dropped.
            try {
                val handler = Handler(Looper.getMainLooper())
                val runn = Runnable {
                    try {
                        postNotification(context, intent)
                    } catch (e3: Exception) {
                        try {
                            Crashlytics.logException(e3)
                        } catch (ignored: Exception) {
                        }
                    }
                }
                handler.post(runn)
            } catch (e2: Exception) {
                try {
                    Fabric.with(InstafracApplication.instance(), Answers())
                    if (API.getInstance().isUserLoggedIn())
                        Crashlytics.setUserIdentifier(API.getInstance().getUID())
                    Crashlytics.logException(e2)
                } catch (ignored: Exception) {
                }

            }

        }
    }

    /**
     * Returns without posting when the intent has no extras or no Notification. The id defaults to
     * 0, and a null tag gives an untagged post.
     */
    private fun postNotification(context: Context, intent: Intent) {
        if (intent.getExtras() == null)
            return
        val notification = intent.getParcelableExtra<Notification>(notificationKey)
        val id = intent.getIntExtra(notificationIdKey, 0)
        val tag = intent.getStringExtra(notificationTagKey)
        if (notification == null) {
            return
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(context.getString(R.string.default_notification_channel_id),
                    context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(tag, id, notification)
    }

    companion object {

        /**
         * These keys must match what scheduleNotification writes, and both sides read them from
         * here; renaming one leaves intents that are already pending unreadable.
         */
        val notificationIdKey: String
            get() = "notification-id"

        val notificationTagKey: String
            get() = "notification-tag"

        val notificationKey: String
            get() = "notification"
    }
}
