package com.app.followco

import android.os.Looper
import app.auth.API
import app.beltalia.BeltaLiaQueue
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import app.bootstrap.ProdSettingsLoader
import app.bootstrap.RemoteSettingsManager
import app.bootstrap.SubscriptionDataManager
import app.jsbridge.JSEngine
import androidx.work.WorkManager
import backend.CommonFunctions
import backend.LocalServer
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The start, with Robolectric as the host: `mvn -q test -Dtest=Start`. Starts the stand-in server, lets Robolectric
 * create the application from the manifest (InstafracApplication, whose onCreate queues the startup chain), waits
 * for the chain and prints each step's outcome. With -Dstubs.bundle.md5=<md5> the backend names another md5 than
 * the bundle's: the run stops at the download.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        println("stand-in server: ${LocalServer.start()}")
        val app = InstafracApplication.getInstance()
        val chainEnded = AtomicBoolean(false)
        BeltaLiaQueue.enqueue { chainEnded.set(true) }
        val analytics = FirebaseAnalytics.getInstance(app)
        val deadline = System.currentTimeMillis() + 120_000
        fun downloadFailed() = analytics.events.any { it.first == "inapp_error" && it.second?.getString("type") == "bundle_update" }
        while (!chainEnded.get() && !downloadFailed() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        println("sign-in: " + if (API.isUserLoggedIn()) "signed in as ${API.getUID()}" else "not signed in")
        val settings = RemoteSettingsManager.lastFetchedSettings
        println("settings: " + (settings?.let { "bundle ${it.url}, version ${it.version}, md5 ${it.md5}" } ?: "not fetched"))
        val bundle = File(app.filesDir, ProdSettingsLoader.settingsFileName)
        if (bundle.isFile) {
            val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(bundle.readBytes())))
            println("bundle: stored ${bundle.length()} bytes, md5 $md5 (${if (md5 == settings?.md5) "matches" else "does not match"}), " +
                "version ${AppPreferences.getStoredJSEngineVersion()}")
        } else {
            val failure = analytics.events.lastOrNull { it.first == "inapp_error" }?.second
            println("bundle: not stored" + (failure?.let { " (${it.getString("type")}: ${it.getString("desc")})" } ?: ""))
        }
        if (!chainEnded.get()) {
            println("the startup chain stopped at the bundle download")
            return
        }
        println("engine: started, bundle entry points " + if (JSEngine.jsContext.hasProperty("engineStart")) "defined" else "missing")
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("bg_one").get()
        println("services: periodic work bg_one ${work.map { it.state }}, push token " +
            if (CommonFunctions.pushTokens.containsKey(API.getUID())) "uploaded" else "not uploaded")
        val session = AppSessionState.subscriptionConfig
        println("session: " + (session?.let {
            "subscription active ${it.subscriptionStatus.active}, privacy ${it.privacyPolicyUrl}, terms ${it.termsOfServiceUrl}, " +
                "sub ids ${it.allAndroidSubIds}, zendesk active ${it.zendeskSettings.active}, rating page count ${it.ratingSettings.pageCount}, " +
                "action required ${it.actionRequiredToken}"
        } ?: "not started"))
        println("profile viewers hidden: ${SubscriptionDataManager.hideProfileViewers}")
        AppSessionState.getLastResponse()?.let {
            println("action: take ${it.shouldTakeAction}, pre-login page ${it.uiConfig?.showPreLoginPage}, login at ${it.webConfig?.initialURL}")
        }
    }
}
