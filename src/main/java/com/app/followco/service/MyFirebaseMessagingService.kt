/*
 * Turns incoming Firebase Cloud Messaging messages into one system notification, and also offers
 * helpers that show or schedule notifications for other callers. onMessageReceived takes the title
 * and body from the notification payload, falls back to data keys, and stores the data map in
 * notifData. sendNotification then reads that map for a picture URL, sets the launcher badge, and
 * builds the notification. It either posts the notification at once under id 0, or hands it to
 * ImageLoadRunnable on the main looper, which posts it when Picasso finishes. At each stage, a
 * failed post is retried once on the main looper. In the companion, showNotification builds a
 * similar tagged notification with an optional delay, and scheduleNotification delivers delayed
 * ones to ScheduledNotificationPublisher through an exact alarm.
 */
package com.app.followco.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.auth.API
import app.bootstrap.AppPreferences
import app.notification.KeyRemovalRunnable
import app.notification.NotificationRunnable
import app.util.PlaceholderTarget
import com.app.followco.InstafracApplication
import com.app.followco.R
import com.app.followco.activity.SplashActivity
import com.crashlytics.android.Crashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import me.leolin.shortcutbadger.ShortcutBadger
import java.util.Calendar

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Data map of the most recent message, set in onMessageReceived before sendNotification reads
     * "picture_url" from it; the !! reads throw if sendNotification runs before any message has
     * been stored.
     */
    private var notifData: Map<String, String>? = null
    /**
     * Kept in a field so the Target stays strongly reachable during the load, because Picasso
     * holds targets only by weak reference; each new image load overwrites it.
     */
    private var sendNotificationPicassoTarget: Target? = null

    /**
     * Both variants post the builder's notification under id 0 with no tag, so it replaces any
     * untagged notification already shown under id 0.
     */
    private class NotifyRunnable(private val variant: Int, private val manager: NotificationManager, private val builder: NotificationCompat.Builder) : Runnable {
        override fun run() {
            // This is the retry after a failed post; a second failure is logged and dropped.
            try {
                when (variant) {
                    0 -> manager.notify(0, builder.build())
                    1 -> manager.notify(0, builder.build())
                }
            } catch (e: Exception) {
                try {
                    Crashlytics.logException(e)
                } catch (ignored: Exception) {
                }
            }
        }

    }

    /**
     * Declared inner so it can store its Target in the outer field; it is posted to the main
     * looper because Picasso's into() must be called on the main thread.
     */
    inner class ImageLoadRunnable(private val builder: NotificationCompat.Builder, private val manager: NotificationManager, private val imageUrl: String?) : Runnable {
        override fun run() {
            sendNotificationPicassoTarget = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    // On success the bitmap becomes the large icon, and only then is the
                    // notification posted, so an image notification is posted just once.
                    builder.setLargeIcon(bitmap)
                    manager.notify(0, builder.build())
                }

                // On a failed load the text-only notification is posted.
                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    manager.notify(0, builder.build())
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            val requestCreator = Picasso.get().load(imageUrl)
            requestCreator.transform(PlaceholderTarget())
            // Read into a local because a mutable property cannot be smart-cast; it was assigned
            // just above.
            val box = sendNotificationPicassoTarget
                    ?: throw NullPointerException()
            requestCreator.into(box)
        }
    }

    /**
     * Title and body prefer the notification payload, and data keys only fill the parts that are
     * still null. Example: a payload with a title but no body, plus data "body_text", gives the
     * payload title and the data body. The badge count comes only from the data map.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        var fcmNotificationTitle: String? = null
        var fcmNotificationBody: String? = null
        var fcmBadgeCount: String? = null

        // The !! makes this method throw, outside any try, when the message has no sender.
        val from = remoteMessage.from!!
        "From: $from"

        if (remoteMessage.notification != null) {
            fcmNotificationTitle = remoteMessage.notification!!.title
            fcmNotificationBody = remoteMessage.notification!!.body
            "Message Notification Body: ${remoteMessage.notification!!.body}"
            remoteMessage.data.toString()
        }
        // Must be stored before sendNotification is called, because sendNotification reads the
        // picture URL from this field and not from a parameter.
        notifData = remoteMessage.data
        if (fcmNotificationTitle == null) {
            if (notifData!!.containsKey("title_text"))
                fcmNotificationTitle = notifData!!["title_text"]
        }
        if (fcmNotificationBody == null) {
            if (notifData!!.containsKey("body_text"))
                fcmNotificationBody = notifData!!["body_text"]
        }
        if (notifData!!.containsKey("badge_count"))
            fcmBadgeCount = notifData!!["badge_count"]

        // Only a RuntimeException is caught; after logging it, the same send is queued once more
        // on the main looper.
        try {
            sendNotification(fcmNotificationTitle, fcmNotificationBody, fcmBadgeCount)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            try {
                Crashlytics.logException(e)
            } catch (e1: Exception) {
            }

            try {
                val fcmTitle = fcmNotificationTitle
                val fcmBody = fcmNotificationBody
                val fcmBadge = fcmBadgeCount
                val handler = Handler(Looper.getMainLooper())
                // Copied into vals because the lambda runs later and the vars above cannot be
                // captured as stable values.
                // A second failure there is logged and dropped.
                val runn = Runnable {
                    try {
                        sendNotification(fcmTitle, fcmBody, fcmBadge)
                    } catch (e2: Exception) {
                        try {
                            Crashlytics.logException(e2)
                        } catch (ignored: Exception) {
                        }
                    }
                }
                handler.post(runn)
            } catch (e1: Exception) {
                e1.printStackTrace()
                Crashlytics.logException(e1)
            }
        }
    }

    /**
     * Empty tokens are ignored. A failure to save the token locally is swallowed and does not stop
     * the server update that follows.
     */
    override fun onNewToken(token: String) {
        if (token.isNotEmpty()) {
            "Refreshed token: $token"

            try {
                AppPreferences.saveUserPushToken(token)
            } catch (e: Exception) {
            }

            "token: $token"
            try {
                // The token is sent only for a logged-in user. Only ExceptionInInitializerError is
                // caught here; in that case a KeyRemovalRunnable for the token is posted to the
                // main looper.
                if (API.getInstance().isUserLoggedIn())
                    API.getInstance().updatePushToken(token)
            } catch (e: ExceptionInInitializerError) {
                e.printStackTrace()
                try {
                    Handler(Looper.getMainLooper()).post(KeyRemovalRunnable(token))
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }

            }
        }
    }

    /**
     * Badge parsing: an empty or non-numeric count becomes 0, for example "5" gives 5 and "x"
     * gives 0, and that 0 is still applied. Errors from ShortcutBadger are ignored so that the
     * notification is still shown.
     */
    private fun sendNotification(title: String?, messageBody: String?, badgeCount: String?) {
        var mLocalBadgeCount = 0
        if (badgeCount != null && badgeCount.isNotEmpty())
            try {
                mLocalBadgeCount = Integer.valueOf(badgeCount)
            } catch (e: Exception) {
                mLocalBadgeCount = 0
            }

        try {
            ShortcutBadger.applyCount(this, mLocalBadgeCount)
        } catch (e: Exception) {
        }

        // The picture URL comes only from the stored data map, never from the notification
        // payload.
        var fcmImageUrl: String? = null
        if (notifData!!.containsKey("picture_url"))
            fcmImageUrl = notifData!!["picture_url"]

        val i: Intent?

        if (InstafracApplication.disableNotificationOpen()) {
            i = Intent(this, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        } else i = Intent(this, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // When disableNotificationOpen() returns true, the content intent wraps an empty Intent
        // with flags 0 instead of the SplashActivity intent. Request code 0 with
        // FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent for this activity intent.
        val pendingIntent: PendingIntent?
        pendingIntent = if (InstafracApplication.disableNotificationOpen())
            PendingIntent.getActivity(this, 0 /* Request code */, Intent(), 0)
        else
            PendingIntent.getActivity(this, 0 /* Request code */, i,
                    PendingIntent.FLAG_UPDATE_CURRENT)

        // The same channel id is used for the builder and for the channel created below. Creating
        // a channel that already exists does not reset the user's settings.
        val channelId = getString(R.string.default_notification_channel_id)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setDefaults(6)
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default)
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.notification_color))
        notificationBuilder.setShowWhen(true)
        // A null title falls back to the app name, and a null body becomes an empty string.
        notificationBuilder.setContentTitle(title ?: getString(R.string.app_name))
        notificationBuilder.setContentText(messageBody ?: "")
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentIntent(pendingIntent)
        // Priority matters only before Android O; from O on, the importance of the channel
        // governs.
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        // With an image, the first post happens only once the image load ends; if posting the load
        // throws, the text-only notification is posted instead.
        if (fcmImageUrl != null && fcmImageUrl.isNotEmpty()) {
            try {
                Handler(Looper.getMainLooper()).post(ImageLoadRunnable(notificationBuilder,
                        notificationManager, fcmImageUrl))
            } catch (e: Exception) {
                try {
                    notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
                } catch (e1: Exception) {
                    // Reached only if both posting the image load and the direct post throw.
                    Handler(Looper.getMainLooper()).post(NotifyRunnable(0, notificationManager, notificationBuilder))
                }

            }

        } else {
            try {
                // Every message uses the untagged id 0, so a new notification replaces the one
                // shown before it.
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post(NotifyRunnable(1, notificationManager, notificationBuilder))
            }

        }
    }

    companion object {

        internal var sharedPicassoTarget: Target? = null

        /**
         * Notifications are posted under the pair (identifier, 0), so different identifiers
         * coexist and a repeated identifier replaces the earlier one. A delay of zero or less
         * posts now; a positive delay is in milliseconds. With an image, the delay is passed to
         * NotificationRunnable. Unlike sendNotification, this sets the default notification sound
         * explicitly.
         */
        fun showNotification(context: Context, identifier: String, delay: Int, body: String, title: String?, imageUrl: String?) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Since android Oreo, notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(context.getString(R.string.default_notification_channel_id),
                        context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(channel)
            }

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val i: Intent?
            i = Intent(context, SplashActivity::class.java)

            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
            // context such as a notification.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

            val pendingIntent: PendingIntent?
            pendingIntent = if (InstafracApplication.disableNotificationOpen())
                PendingIntent.getActivity(context, 0 /* Request code */, Intent(), 0)
            else
                PendingIntent.getActivity(context, 0 /* Request code */, i,
                        PendingIntent.FLAG_UPDATE_CURRENT)

            val channelId = context.getString(R.string.default_notification_channel_id)

            val notificationBuilder = NotificationCompat.Builder(context, channelId)
            notificationBuilder.setDefaults(6)
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default)
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.notification_color))
            notificationBuilder.setShowWhen(true)
            notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
            notificationBuilder.setContentTitle(title ?: context.getString(R.string.app_name))
            notificationBuilder.setContentText(body)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setSound(defaultSoundUri)
            if (imageUrl != null && imageUrl.isNotEmpty()) {
                try {
                    Handler(Looper.getMainLooper()).post(NotificationRunnable(delay, notificationManager, identifier,
                            notificationBuilder, context, imageUrl))
                } catch (e: Exception) {
                    if (delay <= 0) {
                        try {
                            notificationManager.notify(identifier, 0, notificationBuilder.build())
                        } catch (e1: Exception) {
                            // This retry posts under id 0 with no tag rather than under
                            // identifier.
                            Handler(Looper.getMainLooper()).post(NotifyRunnable(0, notificationManager, notificationBuilder))
                        }

                    } else {
                        // The Notification is built now, without the image, and only its delivery
                        // is delayed.
                        scheduleNotification(context, notificationBuilder.build(), identifier, delay)
                    }
                }

            } else {
                if (delay <= 0) {
                    try {
                        notificationManager.notify(identifier, 0, notificationBuilder.build())
                    } catch (e: Exception) {
                        Handler(Looper.getMainLooper()).post(NotifyRunnable(1, notificationManager, notificationBuilder))
                    }

                } else {
                    scheduleNotification(context, notificationBuilder.build(), identifier, delay)
                }
            }
        }

        /**
         * The built Notification travels as a Parcelable extra, together with id 0 and the tag.
         * Extras do not count when PendingIntents are compared, and the request code is always 0,
         * so every call yields an equal PendingIntent. A new schedule therefore replaces the alarm
         * that is still pending, leaving only the latest one.
         */
        fun scheduleNotification(context: Context, notification: Notification,
                                         tag: String, delay: Int) {
            val notificationIntent = Intent(context, ScheduledNotificationPublisher::class.java)
            notificationIntent.putExtra(ScheduledNotificationPublisher.notificationIdKey, 0)
            notificationIntent.putExtra(ScheduledNotificationPublisher.notificationTagKey, tag)
            notificationIntent.putExtra(ScheduledNotificationPublisher.notificationKey, notification)
            val pendingIntent = PendingIntent.getBroadcast(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            val futureCal = Calendar.getInstance()
            // Wall-clock target time; for example, a delay of 5000 fires five seconds from now,
            // and RTC_WAKEUP wakes the device for it.
            futureCal.add(Calendar.MILLISECOND, delay)
            val alarmManager = (context
                    .getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            // From Android M on, setExactAndAllowWhileIdle lets the alarm fire during Doze; older
            // versions use setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager
                        .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureCal.timeInMillis,
                                pendingIntent)
            } else
                alarmManager .setExact(AlarmManager.RTC_WAKEUP, futureCal.timeInMillis,
                        pendingIntent)
        }
    }

}
