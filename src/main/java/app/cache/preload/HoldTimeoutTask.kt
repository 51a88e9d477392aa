package app.cache.preload

/**
 * Ends a preloaded ad's hold at once, as if its hold timer ran out.
 */
internal class HoldTimeoutTask(private val webView: MraidPreloadedWebView) : Runnable {
    /**
     * Ends the hold through the same method MraidHandlerListener gets on a hold timeout.
     */
    override fun run() = webView.onHandleMraidHoldTimeout()
}
