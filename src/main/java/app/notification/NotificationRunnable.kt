/*
 * Downloads an image with Picasso, attaches it to a notification as the large icon, and then shows
 * or schedules the notification. If the download fails, the notification still goes out without
 * the icon. A notificationId of zero or less means the notification is posted at once under the
 * given tag with id 0. A positive id hands the notification to
 * MyFirebaseMessagingService.scheduleNotification instead.
 */
package app.notification

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.util.PlaceholderTarget
import com.app.followco.service.MyFirebaseMessagingService
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

internal class NotificationRunnable(
    private val notificationId: Int,
    private val notificationManager: NotificationManager,
    private val tag: String,
    private val notificationBuilder: NotificationCompat.Builder,
    private val context: Context,
    private val imageUrl: String) : Runnable {

    override fun run() {

        // The target is kept in a static field because Picasso holds targets only weakly. A local
        // target could be collected before the image arrives, and then neither callback would run.
        MyFirebaseMessagingService.sharedPicassoTarget = object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }

            override fun onBitmapFailed(exception: Exception?, errorDrawable: Drawable?) {
                if (notificationId <= 0)
                    try {
                        notificationManager.notify(tag, 0, notificationBuilder.build())
                    } catch (e: Exception) {
                        // If posting with the tag throws, the notification is posted again on the
                        // main thread with id 0 and no tag.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post(object : Runnable {
                            override fun run() {

                                notificationManager.notify(0, notificationBuilder.build())
                            }
                        })
                    }
                else {
                    MyFirebaseMessagingService.scheduleNotification(
                        context,
                        notificationBuilder.build(),
                        tag, notificationId)
                }
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                notificationBuilder.setLargeIcon(bitmap)
                // This uses the same id rule as the failure path, but with no fallback if notify
                // throws.
                if (notificationId <= 0)
                    notificationManager.notify(tag, 0, notificationBuilder.build())
                else {
                    MyFirebaseMessagingService.scheduleNotification(context, notificationBuilder.build(), tag,
                        notificationId)
                }
            }
        }

        // PlaceholderTarget is applied as a transformation, and the result is delivered to the
        // target stored above.
        val requestCreator = Picasso.get().load(this@NotificationRunnable.imageUrl)
        val placeholder = PlaceholderTarget()
        requestCreator.transform(placeholder)
        requestCreator.into(MyFirebaseMessagingService.sharedPicassoTarget!!)
    }
}
