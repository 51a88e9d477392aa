package app.jsbridge

import com.app.followco.InstafracApplication
import com.app.followco.service.MyFirebaseMessagingService

/**
 * The bundle's `notification`: local notifications, shown now or after [delay] milliseconds.
 */
class NotificationBridge {
    companion object {
        @JvmStatic
        fun showNotification(identifier: String, delay: Int, body: String, title: String?, imageUrl: String?) {
            // Failures are logged and swallowed, so a bad call does not throw back into the
            // script.
            try {
                MyFirebaseMessagingService.showNotification(InstafracApplication.getInstance(), identifier, delay, body, title, imageUrl)
            } catch (e: Exception) {
                crashlyticsLog("Class: ${NotificationBridge::class.java.simpleName} 1")
                crashlyticsLogException(e)
            }
        }
    }
}
