package app.bootstrap

import android.app.Activity
import app.api.model.NativeUpdateSettings

/**
 * The store's in-app update in the mode the settings give. The store's update service is not in this build (no
 * store here has a newer version of the app): an update check finds none, so nothing is downloaded and there is
 * nothing to install.
 */
object NativeUpdateManager {
    /** The mode of the last check; a flexible update would be installed from the main screen's dialog. */
    var mode: NativeUpdateSettings.UpdateMode = NativeUpdateSettings.UpdateMode.disabled
        /**
         * Only startUpdate sets it.
         */
        private set

    fun startUpdate(settings: NativeUpdateSettings, activity: Activity) {
        // Only the mode is recorded; the activity is not used, and nothing is checked or
        // downloaded.
        mode = settings.mode
    }

    /** Installs a downloaded flexible update: none is ever downloaded here. */
    fun completeUpdateNow() {}
}
