package app.preferences

import android.content.Context
import app.core.JSEngine

/**
 * The core script's local storage.
 */
class LocalStorageController(private val context: Context, private val jsEngine: JSEngine)
