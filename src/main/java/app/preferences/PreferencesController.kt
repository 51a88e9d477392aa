package app.preferences

import android.content.Context
import app.core.JSEngine
import com.hyprmx.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.CoroutineScope

/**
 * The SDK's preferences over the core script's engine.
 */
class PreferencesController(
    private val context: Context,
    private val jsEngine: JSEngine,
    private val scope: CoroutineScope,
    private val threadAssert: ThreadAssert
) : PreferencesControllerIf
