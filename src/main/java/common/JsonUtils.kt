package common

import app.cache.preload.CacheClearer
import app.parameters.CacheParameterCollector
import app.parameters.PreloadedVastData
import org.json.JSONArray
import org.json.JSONObject

/**
 * The parameters of the preloaded VAST ads: each cached ad with its video asset, under "preloaded_vast_ads";
 * nothing when no ad is cached.
 */
object JsonUtils {
    private fun cache(data: PreloadedVastData): CacheClearer? = (data as? CacheParameterCollector)?.cacheController as? CacheClearer

    @JvmStatic
    suspend fun getParameters(data: PreloadedVastData): JSONObject {
        val ads = getAllPreloadParameters(data)
        return if (ads.length() == 0) JSONObject() else JSONObject().put("preloaded_vast_ads", ads)
    }

    @JvmStatic
    suspend fun getParametersForAdId(data: PreloadedVastData, adId: String): JSONObject =
        JSONObject().put("preloaded_vast_ads", JSONArray().put(getPreloadParametersForAdId(data, adId)))

    @JvmStatic
    suspend fun getAllPreloadParameters(data: PreloadedVastData): JSONArray =
        JSONArray((cache(data)?.adEntities?.keys ?: emptySet()).map { getPreloadParametersForAdId(data, it) })

    @JvmStatic
    suspend fun getPreloadParametersForAdId(data: PreloadedVastData, adId: String): JSONObject {
        val asset = cache(data)?.findAssetEntity(adId)
        return JSONObject()
            .put("ad_id", adId)
            .put("media_url", asset?.assetUrl ?: JSONObject.NULL)
            .put("cache_complete", asset?.cacheComplete ?: false)
    }
}
