package app.cache.preload

/**
 * A preloaded ad's page told it is ready: its load timer stops.
 */
internal class PageReadyTask(private val webView: MraidPreloadedWebView) : Runnable {
    override fun run() {
        webView.pageReadyCalled = true
        // Removing the pending load timeout keeps onHandleMraidLoadTimeout from firing for a page
        // that is ready.
        webView.mraidPreloadHandler.stopLoadTimer()
    }
}
