package app.image.cache

import android.app.Application
import android.graphics.Bitmap
import com.hyprmx.android.sdk.network.NetworkController
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

// These parts run without the app's own Application class and its startup chain.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageCacheManagerTest {

    @Test
    fun aDownloadedImageIsStoredAndReadBackWithoutTheNetwork() = runBlocking {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val requests = AtomicInteger()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests.incrementAndGet()
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/icon.png"
        val context = RuntimeEnvironment.getApplication()

        val downloaded = ImageCacheManager(context, NetworkController()).retrieveBitmap(url)
        server.stop(0)
        assertEquals(3, (downloaded as Result.Success).value.width)

        // A new manager has an empty memory cache: the bitmap comes back from the disk copy.
        val cache = ImageCacheManager(context, NetworkController())
        assertTrue(cache.isMapped(url))
        val stored = cache.retrieveBitmap(url) as Result.Success
        assertEquals(3 to 2, stored.value.width to stored.value.height)
        assertEquals(1, requests.get())
    }
}
