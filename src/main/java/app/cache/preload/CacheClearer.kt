package app.cache.preload

import android.content.Context
import app.image.cache.AppUtils
import app.image.cache.VideoCacheManager
import app.image.cache.VideoCacheManagerImpl
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The asset cache of preloaded ads: the downloaded videos ([cacheStore]), the cached ads and, per asset URL, the
 * ads that use it, both kept as JSON state files. The continuations of this package are its steps; it loads its
 * state and drops unreferenced assets when it is created.
 */
class CacheClearer(
    val context: Context,
    mainClientErrorController: ClientErrorControllerIf,
    networkController: NetworkController,
    val scope: CoroutineScope,
    private val threadAssert: ThreadAssert
) : CacheClearerHolder {
    val clientErrorController: ClientErrorControllerIf = mainClientErrorController
    /**
     * The downloaded files go in cacheDir, which the system may clear. The state files in filesDir
     * remain, so the state can name files that are gone.
     */
    val cacheStore = DiskLruCacheHelper(File(context.cacheDir, "hyprmx_assets"))
    val videoCacheManager: VideoCacheManager =
        VideoCacheManagerImpl(context, clientErrorController, networkController, cacheStore, scope)
    val adCacheStateReader = CacheStateFile("hyprmx_ad_cache_state.json")
    val assetCacheStateReader = CacheStateFile("hyprmx_asset_cache_state.json")
    var adEntities: MutableMap<String, AdCacheEntity> = HashMap()
    var assetEntities: MutableMap<String, AssetCacheEntity> = HashMap()

    init {
        // The order matters: ads, then assets, then the cleanup, so the cleanup sees both maps.
        // Until this coroutine ends, both maps are empty.
        scope.launch {
            adEntities = LoadAdCacheMapContinuation(this, this@CacheClearer)()
            assetEntities = LoadAssetCacheMapContinuation(this, this@CacheClearer)()
            CleanupUnreferencedAssetsContinuation(this, this@CacheClearer)()
        }
    }

    /**
     * A state file in the app's files directory.
     */
    class CacheStateFile(private val fileName: String) {
        /**
         * A missing file gives null, which the parsers read as an empty state.
         */
        fun readCacheState(context: Context): String? = File(context.filesDir, fileName).takeIf { it.isFile }?.readText()

        /**
         * writeText replaces the whole file each time.
         */
        fun writeCacheState(context: Context, state: String) = File(context.filesDir, fileName).writeText(state)
    }

    /**
     * The ad ids of a saved ad state; empty when there is none or it cannot be read.
     */
    fun parseAdCacheMap(state: String?): Map<String, AdCacheEntity> = try {
        // No saved state reads as an empty array. A malformed file gives an empty map, so every
        // cached ad is forgotten.
        val ids = JSONArray(state ?: "[]")
        (0 until ids.length()).associate { ids.getString(it) to AdCacheEntity(ids.getString(it)) }
    } catch (e: JSONException) {
        HyprMXLog.e("Unreadable ad cache state", e)
        emptyMap()
    }

    /**
     * The asset entities of a saved asset state, by asset URL; empty when there is none or it cannot be read.
     */
    fun parseAssetCacheMap(state: String?): Map<String, AssetCacheEntity> = try {
        val assets = JSONObject(state ?: "{}")
        // An asset that lacks any of the five fields throws, which empties the whole map, not just
        // that asset.
        assets.keys().asSequence().associateWith { url ->
            val json = assets.getJSONObject(url)
            val ads = json.getJSONArray("ads")
            AssetCacheEntity(url, (0 until ads.length()).mapTo(HashSet()) { ads.getString(it) }).apply {
                assetCachingFailures = json.getInt("failures")
                length = json.getLong("length")
                lastCacheDate = json.getString("lastCacheDate")
                cacheComplete = json.getBoolean("complete")
            }
        }
    } catch (e: JSONException) {
        HyprMXLog.e("Unreadable asset cache state", e)
        emptyMap()
    }

    suspend fun removeAssetEntity(assetCacheEntity: AssetCacheEntity) {
        // The map first, then the file, then the save, so the saved state no longer lists the
        // asset.
        assetEntities.remove(assetCacheEntity.assetUrl)
        removeAssetFromDiskByAssetKey(assetCacheEntity.assetUrl)
        saveCacheState()
    }

    /**
     * Marks an asset's download as not complete, so that it is not played from the cache.
     */
    fun invalidateAsset(assetUrl: String) {
        // An unknown URL is ignored, and nothing is saved.
        assetEntities[assetUrl]?.let {
            it.cacheComplete = false
            saveCacheState()
        }
    }

    suspend fun removeAsset(assetUrl: String) {
        assetEntities[assetUrl]?.let { removeAssetEntity(it) }
    }

    /**
     * A linear scan. When several assets list the ad, which one comes first depends on HashMap
     * order.
     */
    fun findAssetEntity(adId: String): AssetCacheEntity? = assetEntities.values.firstOrNull { adId in it.adsToPreloadIdSet }

    /**
     * Removes an asset's file; the cache keys its files by the MD5 of the asset URL.
     */
    suspend fun removeAssetFromDiskByAssetKey(assetUrl: String) {
        RemoveAssetFromDiskContinuation(scope, this, AppUtils.md5Hex(assetUrl))()
    }

    /**
     * Replaces any entity already under this URL and saves both state files at once.
     */
    fun updateAssetCacheEntity(assetUrl: String, assetCacheEntity: AssetCacheEntity) {
        assetEntities[assetUrl] = assetCacheEntity
        saveCacheState()
    }

    fun saveCacheState() {
        // The ad state is only the id array, e.g. ["a1","b2"]. Each save rewrites both files in
        // full.
        adCacheStateReader.writeCacheState(context, JSONArray(adEntities.keys).toString())
        val assets = JSONObject()
        for ((url, entity) in assetEntities) {
            // Shape per URL:
            // {"ads":["a1"],"failures":0,"length":1024,"lastCacheDate":…,"complete":true}. These
            // keys must match parseAssetCacheMap's, or the saved state reads back empty.
            assets.put(url, JSONObject()
                .put("ads", JSONArray(entity.adsToPreloadIdSet))
                .put("failures", entity.assetCachingFailures)
                .put("length", entity.length)
                .put("lastCacheDate", entity.lastCacheDate)
                .put("complete", entity.cacheComplete))
        }
        assetCacheStateReader.writeCacheState(context, assets.toString())
    }

    override fun clear() {
        // Expected on the main thread; the maps have no locking of their own.
        threadAssert.runningOnMainThread()
        // Files, then maps, then the save, so the saved state ends up empty like the cache.
        cacheStore.clearCache()
        adEntities.clear()
        assetEntities.clear()
        saveCacheState()
    }
}
