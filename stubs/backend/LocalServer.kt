// Stand-in for the app's download server, which can't be had: one HTTP server on 127.0.0.1 with a free port that
// serves the JS bundle file (stubs/bundle/bundle.js from the working directory, or the system property
// "stubs.bundle") and the Instagram stand-in (backend.Instagram). It starts on first need or by start(); the app
// learns its address only from getSettings.
package backend

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object LocalServer {
    const val BUNDLE_PATH = "/bundle.js"
    private var server: HttpServer? = null

    fun bundleFile() = File(System.getProperty("stubs.bundle", "stubs/bundle/bundle.js"))

    /** Starts the server if it isn't running; gives its address, e.g. http://127.0.0.1:41234 */
    @JvmStatic
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also { s ->
            WebPages.register(s)
            s.createContext(BUNDLE_PATH) { exchange ->
                val file = bundleFile()
                val body = if (file.isFile) file.readBytes() else null
                exchange.responseHeaders.add("Content-Type", "application/javascript")
                exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
                exchange.responseBody.use { out -> body?.let { out.write(it) } }
            }
            Instagram.register(s)
            // The dispatcher thread takes the daemon state of the thread that starts it: a run may end without stop().
            val starter = Thread { s.start() }
            starter.isDaemon = true
            starter.start()
            starter.join()
            server = s
        }
        return "http://127.0.0.1:${running.address.port}"
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }
}
