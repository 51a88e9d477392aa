package com.app.followco.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.app.followco.InstafracApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The host's part around the screens: the device the app runs on, and the activities the app starts. */
object Launch {
    /** As the system does: Google Play services installed, and the manifest's content providers created (Picasso's). */
    fun device() {
        val app = InstafracApplication.getInstance()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        // Each test is a new process: WorkManager's instance of an earlier one goes, and this app starts its own.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManager.getInstance(app)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    /** Runs the main looper until the app starts an activity (given), or [millis] pass (null). */
    fun nextStarted(millis: Long = 10_000): Intent? {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(InstafracApplication.getInstance()).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** The next activity the app starts of [type], passing over others (a paywall the main screen opens). */
    fun <T : Activity> nextStarted(type: Class<T>): Intent {
        // Each round waits up to 10 s. A round where nothing starts ends the loop with
        // IllegalStateException.
        while (true) {
            val intent = checkNotNull(nextStarted()) { "${type.simpleName} was not started" }
            if (intent.component?.className == type.name) return intent
        }
    }

    /** Starts an activity from the intent the app built, as the system does. */
    fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
}
