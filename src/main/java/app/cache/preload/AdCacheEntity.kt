package app.cache.preload

/**
 * An ad whose assets are in the cache.
 */
class AdCacheEntity(val adId: String)
