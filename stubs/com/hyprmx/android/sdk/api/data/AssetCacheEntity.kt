// Stand-in for the ad SDK's asset cache record (com.hyprmx.android.sdk.api.data.AssetCacheEntity), which is not
// served: a cached asset's URL, the ads that preload it and its caching state.
package com.hyprmx.android.sdk.api.data

class AssetCacheEntity(val assetUrl: String, val adsToPreloadIdSet: MutableSet<String> = HashSet()) {
    var assetCachingFailures: Int = 0
    var length: Long = 0
    var lastCacheDate: String = ""
    var cacheComplete: Boolean = false
}
