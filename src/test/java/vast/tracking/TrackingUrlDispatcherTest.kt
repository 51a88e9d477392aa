package vast.tracking

import android.app.Application
import app.model.vast.VastAd
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.network.NetworkController
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// These parts run without the app's own Application class and its startup chain.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackingUrlDispatcherTest {

    @Test
    fun eachTrackedEventSendsItsOwnPixelsToTheServer() {
        val hits = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            hits.add(exchange.requestURI.path)
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val ad = VastAd.fromJsonString("""{"Ad": {
                "Impressions": [{"value": "$base/impression"}, {"value": "not a url"}],
                "Linear": {"Duration": 30000, "Trackings": [
                    {"event": "start", "value": "$base/start"},
                    {"event": "close", "value": "$base/close"},
                    {"event": "closeLinear", "value": "$base/closeLinear"},
                    {"event": "progress", "value": "$base/progress", "offset": 5500}]}
            }}""")!!
            val dispatcher = TrackingUrlDispatcher(ad, NetworkController(), ThreadAssert())

            dispatcher.trackAll()
            dispatcher.trackClose()
            // Progress pixels stand under their offset in whole seconds.
            dispatcher.trackProgress(6)
            dispatcher.trackProgress(5)

            val sent = (1..4).map { hits.poll(10, TimeUnit.SECONDS) }.toSet()
            assertEquals(setOf("/impression", "/close", "/closeLinear", "/progress"), sent)
            assertNull(hits.poll(500, TimeUnit.MILLISECONDS))
        } finally {
            server.stop(0)
        }
    }
}
