package com.app.followco

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.work.Configuration
import androidx.work.WorkManager
import app.auth.API
import app.beltalia.BeltaLiaQueue
import app.beltalia.BundleUpdateTask
import app.beltalia.DeviceStateReportTask
import app.beltalia.FirebaseLoginTask
import app.beltalia.JSEngineStartSessionTask
import app.beltalia.RemoteSettingsFetchTask
import app.beltalia.StartupInitializer
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import com.adjust.sdk.Adjust
import com.crashlytics.android.answers.Answers
import com.google.firebase.messaging.FirebaseMessaging
import io.fabric.sdk.android.Fabric
import org.greenrobot.eventbus.EventBus
import zendesk.core.Zendesk
import zendesk.support.Support

/**
 * The app: the singleton every part reaches the context through, the SDK set-up, foreground and visibility
 * tracking, and the startup chain queued on BeltaLiaQueue in the order the data needs.
 */
class InstafracApplication : Application(), Application.ActivityLifecycleCallbacks, Configuration.Provider {

    /** Posted when the app comes to the foreground from the background. */
    class AppGotoForegroundEvent

    /**
     * Per-process counts of the app's own activities, changed only by the lifecycle callbacks
     * below.
     */
    private var startedActivities = 0
    private var resumedActivities = 0

    override fun onCreate() {
        super.onCreate()
        // Set before any SDK set-up or queued task, since those reach the context through the
        // singleton.
        application = this
        // Registered here so the counters see the very first activity.
        registerActivityLifecycleCallbacks(this)
        Fabric.with(this, Answers())
        API.getInstance()
        AppPreferences.saveInstallationUUIDIfNotSaved()
        Adjust.getAttribution()?.adid?.let { AppPreferences.saveAdjustAttributionId(it) }
        Zendesk.INSTANCE.init(this, "YOUR_ZENDESK_URL", "YOUR_ZENDESK_APPLICATION_ID", "YOUR_ZENDESK_OAUTH_CLIENT_ID")
        Support.INSTANCE.init(Zendesk.INSTANCE)
        WorkManager.getInstance(this)

        // Sign-in, settings, the bundle they name, the engine on that bundle, then the services and the session.
        BeltaLiaQueue.enqueue(FirebaseLoginTask(this))
        BeltaLiaQueue.enqueue(RemoteSettingsFetchTask(this))
        BeltaLiaQueue.enqueue(BundleUpdateTask(this))
        BeltaLiaQueue.enqueue(DeviceStateReportTask(this))
        BeltaLiaQueue.enqueue { StartupInitializer() }
        BeltaLiaQueue.enqueue(JSEngineStartSessionTask())
        BeltaLiaQueue.enqueue {
            // Queued last, so isReady turns true only after the tasks above.
            ready = true
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                AppPreferences.saveUserPushToken(token)
                API.updatePushToken(token)
            }
        }
    }

    /** Posts an unpaid user may still open: the app grants none without a subscription. */
    fun getLimitDownloads(): Int = 0

    /** WorkManager starts on demand with this configuration (its own initializer is not in the manifest). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onActivityStarted(activity: Activity) {
        // Posts only on the 0 to 1 change, so moving between the app's own screens never posts it.
        // For example, starting B while A is still started counts 1 to 2 and posts nothing.
        if (startedActivities++ == 0) EventBus.getDefault().post(AppGotoForegroundEvent())
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivities++
    }

    override fun onActivityPaused(activity: Activity) {
        resumedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /** The same application under the other name the code reaches it by. */
    object AppInstance {
        fun instance(): InstafracApplication = Companion.instance
        fun getInstance(): InstafracApplication = Companion.instance
        fun getApplication(): Application = Companion.instance
        fun getAppContext(): Context = Companion.instance.applicationContext
        /** True while one of the app's activities is resumed. */
        fun isAppVisible(): Boolean = (application?.resumedActivities ?: 0) > 0
        /** True while one of the app's activities is started. */
        fun isAppInForeground(): Boolean = (application?.startedActivities ?: 0) > 0
        /** True once the startup chain has run to its end. */
        fun isReady(): Boolean = ready
    }

    companion object {
        /**
         * Written once in onCreate and read from any thread.
         */
        @Volatile
        var application: InstafracApplication? = null
            private set

        /**
         * Written on the queue's last step and read from any thread.
         */
        @Volatile
        private var ready = false

        /**
         * Without this, the property's JVM getter would be getInstance() and clash with the
         * function of that name below.
         */
        @get:JvmName("instanceProperty")
        val instance: InstafracApplication
            get() = application!!

        fun instance(): InstafracApplication = instance
        @JvmStatic
        fun getInstance(): InstafracApplication = instance
        fun get(): InstafracApplication = instance
        @JvmStatic
        fun getContext(): Context = instance
        fun applicationContext(): Context = instance.applicationContext
        fun getAppContext(): Context = instance.applicationContext
        fun isAppInForeground(): Boolean = AppInstance.isAppInForeground()
        fun isForeground(): Boolean = AppInstance.isAppInForeground()
        fun isInForeground(): Boolean = AppInstance.isAppInForeground()
        /** A notification tapped while the login is in progress opens nothing. */
        fun disableNotificationOpen(): Boolean = AppSessionState.isLoginInProgress()
    }
}
