package app.cache.preload

import android.content.Context
import app.core.JSEngine
import app.image.cache.ImageCacheManagerIf
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import kotlinx.coroutines.CoroutineScope

/**
 * Preloads ads for the core script into the asset, MRAID and image caches.
 */
internal class PreloadController(
    private val jsEngine: JSEngine,
    private val errorController: ClientErrorControllerIf,
    private val cacheController: CacheClearerHolder,
    private val mraidController: MraidController,
    private val imageCacheManager: ImageCacheManagerIf,
    private val context: Context,
    private val scope: CoroutineScope
)
