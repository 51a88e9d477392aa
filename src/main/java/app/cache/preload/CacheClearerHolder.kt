package app.cache.preload

/**
 * The asset cache as the rest of the SDK sees it.
 */
interface CacheClearerHolder {
    /**
     * Removes every cached asset and the cache's state.
     */
    fun clear()
}
