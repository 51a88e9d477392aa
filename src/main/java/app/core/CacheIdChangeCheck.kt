package app.core

import android.content.Context
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 *  Clears the cache when the given distributor id or user id differs from the
 *  stored one, then stores the given ids in the internal shared preferences.
 */
class CacheIdChangeCheck(private val controller: HyprMXController, private val distributorId: String, private val userId: String) {

    suspend fun deleteCacheIfDistIdOrUserIdChanged() {
        val prefsInternal = controller.applicationModule.context.getSharedPreferences("hyprmx_prefs_internal", Context.MODE_PRIVATE)
        val distributorIdInPrefs = prefsInternal.getString("distributor_id", null)
        val userIdInPrefs = prefsInternal.getString("user_id", null)

        // No stored ids on first run reads as null, which never equals the given strings, so the
        // cache is cleared once before the ids are first saved.
        if (distributorId != distributorIdInPrefs || userId != userIdInPrefs) {
            HyprMXLog.d("Clearing cache because distributor id or user id was changed.")
            // Storage is cleared before the new ids are written, so the stored ids change only
            // after the clear returns.
            controller.applicationModule.storage.clear()
            prefsInternal.edit()
                .putString("distributor_id", distributorId)
                .putString("user_id", userId)
                .apply()
        }
    }
}
