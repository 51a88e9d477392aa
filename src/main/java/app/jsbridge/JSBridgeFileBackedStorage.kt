/*
 * Gives static, JVM-callable get, set, remove, list-keys and clear operations over one shared
 * FileBackedInMemoryKVStorage instance. Each method wraps its storage call in a catch-all that
 * reports the exception to crash logging and then returns null or simply returns, so callers never
 * see a thrown error. Writes reach the file at once only when forceSaveNow is true; otherwise no
 * save is requested here.
 */
package app.jsbridge

import app.storage.FileBackedInMemoryKVStorage

class JSBridgeFileBackedStorage {

    companion object {
        val TAG = JSBridgeFileBackedStorage::class.simpleName;

        /**
         * Read once when the companion is initialized, and every method below goes through this
         * same instance, so all callers share one store.
         */
        private var storageCls = FileBackedInMemoryKVStorage.instance

        @JvmStatic fun getItem(key: String): String? {
            return try {
                val value = storageCls.get(key)
                // A stored value that is not a String comes back as null, the same as a missing
                // key or a caught failure, so callers cannot tell these cases apart.
                value as? String
            } catch (e: Exception) {
                crashlyticsLog("Class: ${JSBridgeFileBackedStorage::class.java.simpleName} 2");
                crashlyticsLogException(e);
                null
            }
        }

        @JvmStatic fun removeItem(key: String, forceSaveNow: Boolean?) {
            try {
                // set takes the value first and the key second; removal works by storing null
                // under the key.
                storageCls.set(null, key)

                // Both a null and a false forceSaveNow skip the forced save.
                if (forceSaveNow != null && forceSaveNow) {
                    storageCls.forceSave()
                }

                TAG.logi("item removed: key = ${key} forceSaveNow = ${forceSaveNow}")
            } catch (e: Exception) {
                crashlyticsLog("Class: ${JSBridgeFileBackedStorage::class.java.simpleName} 3");
                crashlyticsLogException(e);
            }
        }

        @JvmStatic fun getAllKeys(): List<String>? {
            return try {
                storageCls.getAllKeys()
            } catch (e: Exception) {
                crashlyticsLog("Class: ${JSBridgeFileBackedStorage::class.java.simpleName} 5");
                crashlyticsLogException(e);
                null
            }
        }

        @JvmStatic fun setItem(key: String, value: String, forceSaveNow: Boolean?) {
            try {
                storageCls.set(value, key)

                if (forceSaveNow != null && forceSaveNow) {
                    storageCls.forceSave()
                }

                TAG.logi("item set: key = ${key} value =  ${value} forceSaveNow = ${forceSaveNow}")
            } catch (e: Exception) {
                crashlyticsLog("Class: ${JSBridgeFileBackedStorage::class.java.simpleName} 1");
                crashlyticsLogException(e);
            }
        }

        @JvmStatic fun clear() {
            try {
                storageCls.removeAllKVPairs()
            } catch (e: Exception) {
                crashlyticsLog("Class: ${JSBridgeFileBackedStorage::class.java.simpleName} 4");
                crashlyticsLogException(e);
            }
        }

    }

}
