package com.app.followco

import android.os.Looper
import app.api.model.BundleUpdateResponse
import app.auth.API
import app.beltalia.BeltaLiaQueue
import app.beltalia.BundleUpdateTask
import app.beltalia.InAppTaskResult
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import app.bootstrap.ProdSettingsLoader
import app.bootstrap.RemoteSettingsManager
import app.bootstrap.SubscriptionDataManager
import app.update.ProdSettingsCopyTask
import app.update.UpdateContext
import app.update.UpdateTask
import com.app.followco.managers.PeriodicUpdateController
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class StartupChainTest {
    /**
     * This is a getter, so each test reads the application Robolectric created for it.
     */
    private val app get() = InstafracApplication.getInstance()
    private val bundleFile get() = File(app.filesDir, ProdSettingsLoader.settingsFileName)

    @After
    fun drain() = awaitChain()

    @Test
    fun theChainSignsInFetchesSettingsStoresTheCheckedBundleAndStartsTheSession() {
        awaitChain()

        assertTrue(API.isUserLoggedIn())
        val settings = RemoteSettingsManager.lastFetchedSettings!!
        // The stored file is the one that passed the check against the fetched md5.
        assertEquals(settings.md5, md5(bundleFile.readBytes()))
        assertEquals(settings.version, AppPreferences.getStoredJSEngineVersion())
        val session = AppSessionState.subscriptionConfig!!
        assertFalse(session.subscriptionStatus.active)
        assertTrue(SubscriptionDataManager.subscriptionStatusModel!!.hideProfileViewers)
        // No Instagram session is stored yet: the session start asks for the login, on the bundle's server.
        val server = settings.url!!.substringBefore("/bundle.js")
        assertEquals("$server/privacy", session.privacyPolicyUrl)
        assertEquals("$server/accounts/login/", AppSessionState.getLastResponse()!!.webConfig!!.initialURL)
    }

    @Test
    fun aDownloadFailingTheMd5CheckIsNotStoredAndAMatchingOneIs() {
        awaitChain()
        val stored = bundleFile.readBytes()
        val download = "function engineStart() { return true; }".toByteArray()

        // This md5 does not match the download.
        val failed = copyDownload(download, md5 = "0".repeat(32))
        assertFalse(failed.success)
        assertEquals("md5 fail", failed.errorDescription)
        // A failed check leaves the stored bundle as it was and removes the temporary file.
        assertArrayEquals(stored, bundleFile.readBytes())
        assertFalse(File(app.filesDir, ProdSettingsLoader.tempSettingsFileName).exists())

        val passed = copyDownload(download, md5 = md5(download))
        assertTrue(passed.success)
        assertArrayEquals(download, bundleFile.readBytes())
        assertEquals("v2", AppPreferences.getStoredJSEngineVersion())
    }

    /** Hands a downloaded [bytes] to the md5 check as the last try of a bundle update; gives the task's result. */
    private fun copyDownload(bytes: ByteArray, md5: String): InAppTaskResult {
        val url = "http://127.0.0.1/bundle.js"
        RemoteSettingsManager.lastFetchedSettings = BundleUpdateResponse(
            """{"bundle": {"version": "v2", "url": "$url", "md5": "$md5"}, "timings": {"inAppUpdatePeriod": 300, "getStatusPeriod": 600}}""")
        val temp = File(app.filesDir, ProdSettingsLoader.tempSettingsFileName).apply { writeBytes(bytes) }
        // With retryCount at 4 and the update's 4 tries, this is the last try, so the task ends
        // with a result instead of retrying.
        val task = BundleUpdateTask(app).apply { retryCount = 4 }
        val result = AtomicReference<InAppTaskResult>()
        task.onExecutionCompletion = { taskResult, _ -> result.set(taskResult) }
        val context = UpdateContext()
        ProdSettingsCopyTask(context, UpdateTask(context, url, temp, 4, BundleUpdateTask.TaskListener(task, app, "v2", url))).run()
        await { result.get() != null }
        return result.get()
    }

    companion object {
        /**
         * Pads to 32 hex digits because BigInteger drops leading zero bytes.
         */
        fun md5(bytes: ByteArray): String = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)))

        /**
         * Runs the main looper until [done], as the app's coroutines on Dispatchers.Main need, and a little after:
         * the queue's last task takes itself out on the main looper, which ends with the test.
         */
        fun await(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 60_000
            // The wait ends only after done() has held on 20 rounds, at least 200 ms of sleep, so
            // work that follows it on the main looper also runs.
            var after = 20
            while (after > 0) {
                // Throws IllegalStateException after 60 s, so a chain that never ends fails the
                // test instead of hanging it.
                check(System.currentTimeMillis() < deadline) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
                if (done()) after--
            }
        }

        /**
         * Waits for the startup chain that the application queued, by queueing a block behind it. A class of several
         * tests also calls it after each test, for the work the test queued: a queued task takes itself off the
         * process-wide queue through a main-looper message, which Robolectric drops when the test ends, and a task
         * left at the head would keep the next test's chain from starting. It first stops the two timers that a Main
         * screen starts and nothing stops, so that they queue no updates into the tests after.
         */
        fun awaitChain() {
            // The timers are set to null, so the next awaitChain finds nothing to stop.
            PeriodicUpdateController.timer = stopped(PeriodicUpdateController.timer)
            SubscriptionDataManager.mainUpdateTimer = stopped(SubscriptionDataManager.mainUpdateTimer)
            val ended = AtomicBoolean(false)
            BeltaLiaQueue.enqueue { ended.set(true) }
            await { ended.get() }
        }

        /** Cancels [timer] from its own thread, where no run of its task is in progress and none starts after. */
        private fun stopped(timer: Timer?): Timer? {
            timer ?: return null
            val cancelled = CountDownLatch(1)
            // Scheduled with no delay, this runs on the timer's own thread after any run in
            // progress. A cancel from there means no later run starts.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    cancelled.countDown()
                }
            }, 0)
            // Returns only once the cancel has run.
            cancelled.await()
            return null
        }
    }
}
