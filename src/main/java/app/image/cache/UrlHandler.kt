package app.image.cache

/**
 * Receives the URL of a link tapped in a text.
 */
interface UrlHandler {
    /**
     * Gets the URL of the tapped link; what to do with it is up to the implementer.
     */
    fun onLinkedClicked(url: String)
}
