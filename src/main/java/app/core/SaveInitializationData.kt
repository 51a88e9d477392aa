package app.core

import android.content.Context

/**
 *  Stores the given distributor id and user id in the internal shared
 *  preferences.
 */
class SaveInitializationData(private val controller: HyprMXController, private val distributorId: String, private val userId: String) {

    /**
     * Writes the same keys that CacheIdChangeCheck compares, without clearing storage; apply()
     * commits asynchronously.
     */
    fun saveInitializationData() {
        controller.applicationModule.context.getSharedPreferences("hyprmx_prefs_internal", Context.MODE_PRIVATE)
            .edit()
            .putString("distributor_id", distributorId)
            .putString("user_id", userId)
            .apply()
    }
}
